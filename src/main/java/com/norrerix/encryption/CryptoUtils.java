/*
 * Front end for symmetric encryption and message digests, kept as one lazily created shared
 * instance. String overloads encode plaintext as UTF-8 and return ciphertext as hex; decrypt takes
 * hex in. They then fall through to the byte-array overloads. Those run the algorithm's key and IV
 * checks, fill a CipherParams with the key, the mode and an optional IV, and ask the algorithm's
 * builder for an initialized Cipher. Digest calls go straight to the algorithm's processor.
 */
package com.norrerix.encryption;

import android.text.TextUtils;

import com.norrerix.encryption.cipher.builder.param.CipherParams;
import com.norrerix.encryption.constant.Algorithm;
import com.norrerix.encryption.custom.ByteUtils;
import com.norrerix.encryption.exception.CryptoException;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密工具类门面
 */
public class CryptoUtils {

    /**
     * Used for plaintext and IV strings in both directions. IV length rules therefore apply to
     * UTF-8 byte counts, not to character counts.
     */
    private Charset CharsetUTF8 = Charset.forName("UTF-8");
    private static CryptoUtils instance;
    private ByteUtils byteUtils = ByteUtils.instance();

    /**
     * The second check under the lock keeps two threads that both saw null from each creating an
     * instance.
     */
    public static CryptoUtils instance() {
        if (instance == null) {
            synchronized (CryptoUtils.class) {
                if (instance == null) {
                    instance = new CryptoUtils();
                }
            }
        }
        return instance;
    }

    private CryptoUtils() {
    }

    /**
     * 对称加密
     * @param algorithm 对称加密算法
     * @param text 待加密的字符串
     * @param key 对称密钥的字符串
     * @param iv 向量
     * @return 密文字符串，16进制字符串
     * @throws CryptoException 加密异常
     */
    public String encrypt(Algorithm.SymmetricAlgorithm algorithm, String text, String key, String iv) throws CryptoException {
        if (algorithm == null || text == null || key == null) {
            throw new IllegalArgumentException("all params must not be null");
        }
        // A null or empty iv falls back to the overload without an IV instead of failing.
        if (TextUtils.isEmpty(iv)) {
            return encrypt(algorithm, text, key);
        }

        // The IV string's UTF-8 bytes become the IV. The CBC checks in the builders require
        // exactly 16 bytes for AES and 8 for DES.
        return byteUtils.toHexString(encrypt(algorithm, text.getBytes(CharsetUTF8), key, iv.getBytes(CharsetUTF8)));
    }

    public String encrypt(Algorithm.SymmetricAlgorithm algorithm, String text, String key) throws CryptoException {
        if (algorithm == null || text == null || key == null) {
            throw new IllegalArgumentException("all params must not be null");
        }

        return byteUtils.toHexString(encrypt(algorithm, text.getBytes(CharsetUTF8), key));
    }

    public byte[] encrypt(Algorithm.SymmetricAlgorithm algorithm, byte[] text, String key) throws CryptoException {
        if (algorithm == null || text == null || key == null) {
            throw new IllegalArgumentException("all params must not be null");
        }

        // With a null IV no IvParameterSpec is set, and the cipher is initialized from the key
        // alone.
        return encrypt(algorithm, text, key, null);
    }

    public byte[] encrypt(Algorithm.SymmetricAlgorithm algorithm, byte[] text, String key, byte[] iv) throws CryptoException {
        if (algorithm == null || text == null || key == null) {
            throw new IllegalArgumentException("all params must not be null");
        }

        // Runs the algorithm's key and IV checks before any Cipher is built.
        algorithm.validate(key, iv);
        CipherParams params = new CipherParams().setKey(key).setOpMode(CipherParams.OperationMode.ENCRYPT_MODE);
        if (iv != null) {
            params.setParamSpec(new IvParameterSpec(iv));
        }
        // Any failure from building the cipher or from doFinal, such as a bad key length, a wrong
        // block size or bad padding, is rethrown wrapped in CryptoException.
        try {
            Cipher cipher = getCipher(algorithm, params);
            return cipher.doFinal(text);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * 对称解密
     * @param algorithm 对称加密算法
     * @param text 待解密的密文字符串
     * @param key 对称密钥的字符串
     * @return 解密后的字符串
     * @throws CryptoException
     */
    public String decrypt(Algorithm.SymmetricAlgorithm algorithm, String text, String key) throws CryptoException {
        if (algorithm == null || text == null || key == null) {
            throw new IllegalArgumentException("all params must not be null");
        }

        // text must be hex ciphertext, as produced by the String encrypt overloads; ByteUtils
        // turns the decrypted bytes back into text.
        return byteUtils.toString(decrypt(algorithm, byteUtils.fromHexString(text), key, null));
    }

    public String decrypt(Algorithm.SymmetricAlgorithm algorithm, String text, String key, String iv) throws CryptoException {
        if (algorithm == null || text == null || key == null) {
            throw new IllegalArgumentException("all params must not be null");
        }
        // This is the same empty-IV fallback as in encryption, so both directions must be given
        // the same iv for the text to round-trip.
        if (TextUtils.isEmpty(iv)) {
            return decrypt(algorithm, text, key);
        }

        return byteUtils.toString(decrypt(algorithm, byteUtils.fromHexString(text), key, iv.getBytes(CharsetUTF8)));
    }

    public byte[] decrypt(Algorithm.SymmetricAlgorithm algorithm, byte[] text, String key) throws CryptoException {
        if (algorithm == null || text == null || key == null) {
            throw new IllegalArgumentException("all params must not be null");
        }

        return decrypt(algorithm, text, key, null);
    }

    public byte[] decrypt(Algorithm.SymmetricAlgorithm algorithm, byte[] text, String key, byte[] iv) throws CryptoException {
        if (algorithm == null || text == null || key == null) {
            throw new IllegalArgumentException("all params must not be null");
        }

        algorithm.validate(key, iv);
        // Mirrors the encrypt path with DECRYPT_MODE; the key and the IV must match the ones used
        // to encrypt.
        CipherParams params = new CipherParams().setKey(key).setOpMode(CipherParams.OperationMode.DECRYPT_MODE);
        if (iv != null) {
            params.setParamSpec(new IvParameterSpec(iv));
        }
        try {
            Cipher cipher = getCipher(algorithm, params);
            return cipher.doFinal(text);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * 摘要算法
     * @param text 待加密的字符串
     * @return 摘要值的字符串
     */
    public String encrypt(Algorithm.MessageDigest algorithm, String text) throws Exception {
        // An empty string is rejected just like null, and with NullPointerException rather than
        // the IllegalArgumentException used by the cipher methods.
        if (algorithm == null || TextUtils.isEmpty(text)) {
            throw new NullPointerException("all params must not be null");
        }

        return algorithm.getProcessor().getDigest(text);
    }

    public String encrypt(Algorithm.MessageDigest algorithm, String text, String salt) throws Exception {
        // Both text and salt must be non-empty; the salt is handed to the processor unchanged.
        if (algorithm == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(salt)) {
            throw new NullPointerException("all params must not be null");
        }

        return algorithm.getProcessor().getDigest(text, salt);
    }

    /**
     * 获取cipher
     * @param algorithm 指定算法
     * @param params 参数
     * @throws CryptoException
     */
    private Cipher getCipher(Algorithm.SymmetricAlgorithm algorithm, CipherParams params) throws CryptoException {
        if (algorithm == null) {
            throw new NullPointerException("algorithm must not be null.");
        }
        // The AES and DES builders shown create and initialize a new Cipher on each call, so no
        // Cipher object is reused between calls.
        return algorithm.getBuilder().builder(params);
    }

}
