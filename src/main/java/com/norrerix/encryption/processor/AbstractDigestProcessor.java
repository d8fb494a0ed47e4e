/*
 * Turns a string, and optionally a key string, into a hex-encoded digest. The public getDigest
 * overloads reject missing arguments, encode the text as UTF-8 and pass the bytes to the
 * subclass's byte-level calculateDigest. ByteUtils then renders the returned bytes as hex.
 * Subclasses name their algorithm through the constructor.
 */
package com.norrerix.encryption.processor;

import android.text.TextUtils;

import com.norrerix.encryption.custom.ByteUtils;

import java.nio.charset.Charset;

public abstract class AbstractDigestProcessor {

    protected static final Charset CharsetUTF8 = Charset.forName("UTF-8");

    protected ByteUtils byteUtils = ByteUtils.instance();

    private String algorithm;

    public AbstractDigestProcessor(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getDigest(String input) throws Exception {
        // TextUtils.isEmpty is true for both null and "", so an empty input also raises
        // NullPointerException.
        if (TextUtils.isEmpty(input)) {
            throw new NullPointerException("param[input] must not be null.");
        }

        return calculateDigest(input, null);
    }

    public String getDigest(String input, String key) throws Exception {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(key)) {
            throw new NullPointerException("all params must not be null.");
        }

        return calculateDigest(input, key);
    }

    protected final String calculateDigest(String input, String key) throws Exception {
        // A null key becomes a new 8-byte array, so subclasses reached through this path never see
        // a null key and can check key.length directly.
        return ByteUtils.instance()
                .toHexString(calculateDigest(input.getBytes(CharsetUTF8),
                        key == null ? new byte[8] : key.getBytes(CharsetUTF8)));
    }

    public String getAlgorithm() {
        return algorithm;
    }

    protected void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    protected abstract byte[] calculateDigest(byte[] input, byte[] key) throws Exception;
}
