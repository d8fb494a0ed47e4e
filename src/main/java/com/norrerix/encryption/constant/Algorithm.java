/*
 * Names the supported symmetric transformations and digest or MAC algorithms, and maps each to the
 * builder or processor that carries it out. Every call to getBuilder or getProcessor makes a new
 * object, so no state is shared between uses.
 */
package com.norrerix.encryption.constant;

import com.norrerix.encryption.cipher.builder.AbstractCipherBuilder;
import com.norrerix.encryption.cipher.builder.AesCipherBuilder;
import com.norrerix.encryption.cipher.builder.DesCipherBuilder;
import com.norrerix.encryption.exception.CryptoException;
import com.norrerix.encryption.processor.AbstractDigestProcessor;
import com.norrerix.encryption.processor.MacAnsiX9_19Processor;
import com.norrerix.encryption.processor.MacAnsiX9_9Processor;
import com.norrerix.encryption.processor.Md5Processor;

/**
 * 算法常量
 */
public class Algorithm {

    /**
     * 对称加密算法，值为 Cipher.getInstance 的转换名
     */
    public enum SymmetricAlgorithm {
        DES_ECB_NoPadding("DES/ECB/NoPadding"),
        AES_ECB_PKCS5Padding("AES/ECB/PKCS5Padding");

        private final String transformation;

        SymmetricAlgorithm(String transformation) {
            this.transformation = transformation;
        }

        /**
         * Picks by prefix: AES_ECB_PKCS5Padding starts with AES and gets an AesCipherBuilder;
         * DES_ECB_NoPadding, and any other value, gets a DesCipherBuilder.
         */
        public AbstractCipherBuilder getBuilder() {
            if (transformation.startsWith("AES")) {
                return new AesCipherBuilder(transformation);
            }
            return new DesCipherBuilder(transformation);
        }

        /**
         * Looks for the mode segment in the transformation; both current values use /ECB/, so this
         * is false for each.
         */
        public boolean isCbc() {
            return transformation.contains("/CBC/");
        }

        /**
         * Hands this constant, the key and the iv to a fresh builder of the matching kind for
         * checking.
         */
        public void validate(String key, byte[] iv) throws CryptoException {
            getBuilder().validate(this, key, iv);
        }
    }

    /**
     * 摘要与MAC算法
     */
    public enum MessageDigest {
        MD5,
        ANSI_X9_9,
        ANSI_X9_19;

        public AbstractDigestProcessor getProcessor() {
            switch (this) {
                case ANSI_X9_9:
                    return new MacAnsiX9_9Processor();
                case ANSI_X9_19:
                    return new MacAnsiX9_19Processor();
                // MD5 lands here, as would any constant without its own case.
                default:
                    return new Md5Processor("MD5");
            }
        }
    }
}
