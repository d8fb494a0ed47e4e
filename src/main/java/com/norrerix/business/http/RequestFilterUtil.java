/*
 * Turns a parameter map into the encrypted request body and its MAC header, both using the shared
 * key in HttpConstant.
 */
package com.norrerix.business.http;

import com.norrerix.basicframe.http.ConvertUtil;
import com.norrerix.encryption.CryptoUtils;
import com.norrerix.encryption.constant.Algorithm;

import java.util.Map;

/**
 * 加密接口的请求处理：参数json经AES加密为16进制串作为请求体，请求头mac为请求体的ANSI X9.19 MAC
 */
public class RequestFilterUtil {

    /**
     * 请求头 mac
     */
    public static String encryptHead(Map<String, String> map) {
        try {
            // Encrypts the map again and computes the MAC over that ciphertext. AES in ECB mode is
            // deterministic, so with an unchanged map this matches the encryptBody result sent as
            // the body.
            return CryptoUtils.instance().encrypt(Algorithm.MessageDigest.ANSI_X9_19, encryptBody(map), HttpConstant.encryptionKey);
        } catch (Exception e) {
            // Checked crypto exceptions become unchecked, so callers see an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 加密后的请求体
     */
    public static String encryptBody(Map<String, String> map) {
        try {
            return CryptoUtils.instance().encrypt(Algorithm.SymmetricAlgorithm.AES_ECB_PKCS5Padding, ConvertUtil.toJson(map), HttpConstant.encryptionKey);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
