/*
 * Collects the three inputs for setting up a Cipher, namely key bytes, the Cipher operation mode
 * and an optional parameter spec, through chained setters that each return this. Getters return
 * null for anything not set, since opMode is a boxed Integer.
 */
package com.norrerix.encryption.cipher.builder.param;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

/**
 * 构建Cipher的参数：密钥、加解密模式、向量
 */
public class CipherParams {

    /**
     * Stored as produced by setKey and returned as the same array, not a copy.
     */
    private byte[] key;
    private Integer opMode;
    private AlgorithmParameterSpec paramSpec;

    /**
     * The key string holds one char per key byte (the inverse of ByteUtils.toString).
     */
    public CipherParams setKey(String key) {
        // Each char becomes one byte of its value, so a char of value 255 gives byte 0xFF; chars
        // above 255 cannot be encoded and become the charset's replacement byte, and a null key
        // throws.
        this.key = key.getBytes(StandardCharsets.ISO_8859_1);
        return this;
    }

    public CipherParams setOpMode(OperationMode opMode) {
        // Stores the matching Cipher constant, so getOpMode can be passed straight to Cipher.init.
        this.opMode = opMode.mode;
        return this;
    }

    public CipherParams setParamSpec(AlgorithmParameterSpec paramSpec) {
        this.paramSpec = paramSpec;
        return this;
    }

    public byte[] getKey() {
        return key;
    }

    public Integer getOpMode() {
        return opMode;
    }

    public AlgorithmParameterSpec getParamSpec() {
        return paramSpec;
    }

    /**
     * Limits modes to encrypt and decrypt, keeping the other Cipher modes out.
     */
    public enum OperationMode {
        ENCRYPT_MODE(Cipher.ENCRYPT_MODE),
        DECRYPT_MODE(Cipher.DECRYPT_MODE);

        private final int mode;

        OperationMode(int mode) {
            this.mode = mode;
        }
    }
}
