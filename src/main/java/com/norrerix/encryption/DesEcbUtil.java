/*
 * Single DES in ECB mode without padding, plus two-key triple DES built from it as
 * encrypt-decrypt-encrypt. Every call derives a fresh key and Cipher. Data lengths must already be
 * multiples of 8 bytes, or doFinal throws.
 */
package com.norrerix.encryption;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/TDES ecb无填充
 */
public class DesEcbUtil {

    private final static String DES = "DES";
    private static final String CIPHER_ALGORITHM = "DES/ECB/NoPadding";

    private static DesEcbUtil instance;

    public static DesEcbUtil instance() {
        if (instance == null) {
            synchronized (DesEcbUtil.class) {
                if (instance == null) {
                    instance = new DesEcbUtil();
                }
            }
        }
        return instance;
    }

    private DesEcbUtil() {
    }

    /**
     * DESKeySpec takes the first 8 bytes of key and throws InvalidKeyException if fewer are given.
     */
    public byte[] encrypt(byte[] data, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        return cipher.doFinal(data);
    }

    /**
     * Returns the encoded bytes of a newly generated DES key; size is passed to KeyGenerator.init
     * unchanged.
     */
    public byte[] generateKey(int size) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(DES);
        keyGenerator.init(size);
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    public byte[] decrypt(byte[] data, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
        return cipher.doFinal(data);
    }

    /**
     * key must hold at least 16 bytes: bytes 0-7 form K1 and bytes 8-15 form K2. The data goes
     * through encrypt with K1, decrypt with K2, then encrypt with K1. When K1 equals K2, the
     * result equals single DES under K1.
     */
    public byte[] doubleEncrypt(byte[] data, byte[] key) throws Exception {
        byte[] first = new byte[8];
        System.arraycopy(key, 0, first, 0, 8);
        byte[] second = new byte[8];
        System.arraycopy(key, 8, second, 0, 8);

        byte[] tmp = encrypt(data, first);
        tmp = decrypt(tmp, second);
        tmp = encrypt(tmp, first);
        return tmp;
    }

    /**
     * Undoes doubleEncrypt by running the steps in reverse: decrypt with K1, encrypt with K2,
     * decrypt with K1. This order must mirror the encryption exactly.
     */
    public byte[] doubleDecrypt(byte[] data, byte[] key) throws Exception {
        byte[] first = new byte[8];
        System.arraycopy(key, 0, first, 0, 8);
        byte[] second = new byte[8];
        System.arraycopy(key, 8, second, 0, 8);

        byte[] tmp = decrypt(data, first);
        tmp = encrypt(tmp, second);
        tmp = decrypt(tmp, first);
        return tmp;
    }
}
