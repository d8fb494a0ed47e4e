/*
 * Hashes input with java.security.MessageDigest under whatever algorithm name the constructor
 * received, ignoring any key.
 */
package com.norrerix.encryption.processor;

import java.security.MessageDigest;

public class Md5Processor extends AbstractDigestProcessor {

    public Md5Processor(String algorithm) {
        super(algorithm);
    }

    protected byte[] calculateDigest(byte[] input) throws Exception {
        // An algorithm name the platform does not support fails here with NoSuchAlgorithmException
        // on every call.
        MessageDigest messageDigest = MessageDigest.getInstance(getAlgorithm());
        return messageDigest.digest(input);
    }

    @Override
    protected byte[] calculateDigest(byte[] input, byte[] key) throws Exception {
        return calculateDigest(input);
    }
}
