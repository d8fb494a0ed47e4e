/*
 * Offers a static MD5 helper over CryptoUtils.
 */
package com.norrerix.encryption.custom;

import com.norrerix.encryption.CryptoUtils;
import com.norrerix.encryption.constant.Algorithm;

/**
 * 常用加密入口
 */
public class EncryptionUtil {

    /**
     * MD5摘要，大写16进制串
     */
    public static String MD5(String text) {
        try {
            return CryptoUtils.instance().encrypt(Algorithm.MessageDigest.MD5, text);
        } catch (Exception e) {
            // Rethrows any failure unchecked, so callers need no try block but get an exception
            // rather than a null result.
            throw new IllegalStateException(e);
        }
    }
}
