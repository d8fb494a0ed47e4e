/*
 * Builds AES ciphers for the transformation name given at construction. It uses the raw key bytes
 * as the key and adds an IV only when one was supplied.
 */
package com.norrerix.encryption.cipher.builder;

import com.norrerix.encryption.cipher.builder.param.CipherParams;
import com.norrerix.encryption.constant.Algorithm;
import com.norrerix.encryption.exception.CryptoException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密对象构建
 */
public class AesCipherBuilder extends AbstractCipherBuilder {

    public AesCipherBuilder(String algorithm) {
        super(algorithm);
    }

    @Override
    public Cipher buildCipher(CipherParams params) throws CryptoException {
        Cipher cipher = null;
        try {
            // The key length must be one that AES accepts, 16, 24 or 32 bytes, or init fails and
            // the error is wrapped in CryptoException.
            SecretKeySpec secretKeySpec = new SecretKeySpec(params.getKey(), "AES");
            cipher = Cipher.getInstance(this.getAlgorithm());
            if (params.getParamSpec() != null) {
                cipher.init(params.getOpMode(), secretKeySpec, params.getParamSpec());
            } else {
                cipher.init(params.getOpMode(), secretKeySpec);
            }
        } catch (Exception e) {
            throw new CryptoException(e);
        }
        return cipher;
    }

    @Override
    public void validate(Algorithm.SymmetricAlgorithm algorithm, String key, byte[] iv) throws CryptoException {
        // Only CBC transformations are checked here, and they need a 16-byte IV; any other mode
        // passes whatever iv it is given.
        if (algorithm.isCbc() && (iv == null || iv.length != 16)) {
            throw new CryptoException("CBC模式加解密必须要有向量iv，且必须为16字节长度。");
        }
    }

}
