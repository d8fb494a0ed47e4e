/*
 * Turns an encrypted response body back into JSON text using the shared key.
 */
package com.norrerix.business.http;

import com.norrerix.encryption.CryptoUtils;
import com.norrerix.encryption.constant.Algorithm;
import com.norrerix.encryption.custom.ByteUtils;

import java.nio.charset.StandardCharsets;

/**
 * 加密接口的返回处理：16进制密文经AES解密为json
 */
public class ResponseFilterUtil {

    /**
     * @return 解密后的json，无法解密时为 null
     */
    public static String decryptBody(String body) {
        try {
            byte[] json = CryptoUtils.instance().decrypt(Algorithm.SymmetricAlgorithm.AES_ECB_PKCS5Padding,
                    ByteUtils.instance().fromHexString(body.trim()), HttpConstant.encryptionKey);
            return new String(json, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad hex, a wrong key or bad padding, gives null.
            return null;
        }
    }
}
