/*
 * Builds DES ciphers for the transformation name given at construction. It derives the key through
 * a DES key factory and adds an IV only when one was supplied.
 */
package com.norrerix.encryption.cipher.builder;

import com.norrerix.encryption.cipher.builder.param.CipherParams;
import com.norrerix.encryption.constant.Algorithm;
import com.norrerix.encryption.exception.CryptoException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密对象构建
 */
public class DesCipherBuilder extends AbstractCipherBuilder {


    public DesCipherBuilder(String algorithm) {
        super(algorithm);
    }

    @Override
    public Cipher buildCipher(CipherParams params) throws CryptoException {
        Cipher cipher = null;
        try {

            // DESKeySpec reads only the first 8 key bytes and fails on fewer. The factory is
            // always plain DES, whatever the transformation name.
            DESKeySpec dks = new DESKeySpec(params.getKey());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            cipher = Cipher.getInstance(this.getAlgorithm());
            if (params.getParamSpec() != null) {
                cipher.init(params.getOpMode(), secretKey, params.getParamSpec());
            } else {
                cipher.init(params.getOpMode(), secretKey);
            }

        } catch (Exception e) {
            throw new CryptoException(e);
        }
        return cipher;
    }

    @Override
    public void validate(Algorithm.SymmetricAlgorithm algorithm, String key, byte[] iv) throws CryptoException {

        // Only CBC transformations are checked here, and they need an 8-byte IV, the DES block
        // size; other modes pass unchecked.
        if (algorithm.isCbc() && (iv == null || iv.length != 8)) {
            throw new CryptoException("CBC模式加解密必须要有向量iv，且必须为8字节长度。");
        }
    }
}
