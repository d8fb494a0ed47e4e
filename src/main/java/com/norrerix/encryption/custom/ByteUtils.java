/*
 * Converts between bytes and uppercase hex text or one-char-per-byte strings, and XORs byte
 * arrays; the methods keep no state, and one shared instance is created lazily.
 */
package com.norrerix.encryption.custom;

import java.nio.charset.StandardCharsets;

/**
 * 字节工具：16进制串、字符串与字节之间的转换，异或
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    /**
     * Set once by instance(); the second null check inside the lock stops two threads from each
     * creating one.
     */
    private static ByteUtils instance;

    public static ByteUtils instance() {
        if (instance == null) {
            synchronized (ByteUtils.class) {
                if (instance == null) {
                    instance = new ByteUtils();
                }
            }
        }
        return instance;
    }

    private ByteUtils() {
    }

    /**
     * 字节转大写16进制串
     */
    public String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops sign extension: byte -1 (0xFF) gives (b >> 4) & 0x0F =
            // 15 and b & 0x0F = 15, so "FF".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 16进制串转字节，大小写均可
     */
    public byte[] fromHexString(String hex) {
        // Two chars per byte; an odd trailing char is dropped, so "ABC" yields one byte.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // parseInt gives 0 to 255 and the cast wraps, so "FF" becomes -1; a non-hex pair
            // throws NumberFormatException.
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * One char per byte (ISO-8859-1), so CipherParams.setKey gets the same bytes back.
     */
    public String toString(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /**
     * 按位异或，长度取两者中较短的
     */
    public byte[] xor(byte[] a, byte[] b) {
        // A 3-byte and a 5-byte array give 3 bytes; the extra bytes of the longer one are ignored.
        byte[] result = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }
}
