/*
 * Base for builders that turn a CipherParams into an initialized Cipher for a transformation name
 * fixed at construction. builder checks that a key and an operation mode are present, then hands
 * off to the subclass's buildCipher. The subclass's validate check on the IV is separate and is
 * not called from builder.
 */
package com.norrerix.encryption.cipher.builder;

import com.norrerix.encryption.cipher.builder.param.CipherParams;
import com.norrerix.encryption.constant.Algorithm;
import com.norrerix.encryption.exception.CryptoException;

import javax.crypto.Cipher;

/**
 * 构建Cipher对象。
 * 子类只需要传入algorithm，并实现buildCipher和validate方法，给该抽象类提供cipher的具体类型和个性化生成Cipher对象的方法。
 */
public abstract class AbstractCipherBuilder {

    /**
     * cipher的类型，例如AES、DES等
     */
    private String algorithm;


    /**
     * 根据类型、参数对象构建Cipher实例
     */
    public Cipher builder(CipherParams params) throws CryptoException {
        // A missing key or mode fails here with NullPointerException, before any provider lookup
        // takes place.
        this.validateParams(params);
        return buildCipher(params);
    }

    // 构造，algorithm 为cipher的类型
    public AbstractCipherBuilder(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    protected void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    protected void validateParams(CipherParams params) {

        if (params.getKey()==null || params.getKey().length==0) {
            throw new NullPointerException("key must not be blank.");
        }

        if (params.getOpMode() == null) {
            throw new NullPointerException("opMode must not be null.");
        }
    }

    /**
     * 根据传递的参数对象，创建Cipher实例
     *
     * @param params 处理加密或解密的参数对象
     * @return Cipher实例对象
     */
    protected abstract Cipher buildCipher(CipherParams params) throws CryptoException;

    /**
     * 参数合法性校验
     */
    public abstract void validate(Algorithm.SymmetricAlgorithm algorithm, String key, byte[] iv) throws CryptoException;
}
