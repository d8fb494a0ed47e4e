/*
 * Converts between byte arrays and hexadecimal text, two digits per byte, through one lazily
 * created shared instance. toBcd and toBytes reverse each other for even-length text, apart from
 * letter case, since toBcd always writes uppercase digits.
 */
package com.norrerix.encryption;

/**
 * 描述：用于二进制和BCD之间的相互转换
 * 描述：16进制串与字节串之间的转换
 */
public class BcdUtil {

    private static BcdUtil instance;

    /**
     * Creates the shared instance on the first call under the class lock; every later call returns
     * that same object.
     */
    public static BcdUtil instance() {
        synchronized (BcdUtil.class) {
            if (instance == null) {
                synchronized (BcdUtil.class) {
                    if (instance == null) {
                        instance = new BcdUtil();
                    }
                }
            }
        }
        return instance;
    }

    private BcdUtil(){

    }

    public String toBcd(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(bytes.length * 2);
        for (byte b: bytes) {
            // The mask is needed because >> keeps the sign: for 0xA5, stored as -91, the shift
            // gives -6, and & 0x0F turns it into 10, written "A"; the low nibble 5 follows, giving
            // "A5".
            hexString.append(Integer.toHexString((b >> 4) & 0x0F).toUpperCase());
            hexString.append(Integer.toHexString(b & 0x0F).toUpperCase());
        }
        return hexString.toString();
    }

    public byte[] toBytes(String bcd) {
        byte[] result;
        int s_index1;
        int s_index2;
        // Odd-length input gets a leading zero digit, so "ABC" becomes "0ABC" and decodes to
        // {0x0A, 0xBC}.
        if ((bcd.length()%2) != 0) {
            bcd = "0" + bcd;
        }

        byte[] bytes = bcd.getBytes();
        result = new byte[bcd.length()/2];
        for (int i = 0; i < result.length; i ++) {
            // Digits in either letter case are accepted; any other character, such as a space or a
            // sign, throws IllegalArgumentException.
            if (bytes[i*2] >= 'a' && bytes[i*2] <= 'f') {
                s_index1 = bytes[i*2] - 'a';
                s_index1 += 10;
            } else if (bytes[i*2] >= 'A' && bytes[i*2] <= 'F') {
                s_index1 = bytes[i*2] - 'A';
                s_index1 += 10;
            } else if (bytes[i*2] >= '0' && bytes[i*2] <= '9') {
                s_index1 = bytes[i*2] - '0';
            } else {
                throw new IllegalArgumentException("invalid BCD String");
            }
            if (bytes[i*2+1] >= 'a' && bytes[i*2+1] <= 'f') {
                s_index2 = bytes[i*2+1] - 'a';
                s_index2 += 10;
            } else if (bytes[i*2+1] >= 'A' && bytes[i*2+1] <= 'F') {
                s_index2 = bytes[i*2+1] - 'A';
                s_index2 += 10;
            } else if (bytes[i*2+1] >= '0' && bytes[i*2+1] <= '9') {
                s_index2 = bytes[i*2+1] - '0';
            } else {
                throw new IllegalArgumentException("invalid BCD String");
            }
            // The first digit fills the upper nibble: 'B' and 'C' give (11 << 4) + 12 = 188, which
            // is stored as byte -68 (0xBC).
            result[i] = (byte) ((s_index1 << 4) + s_index2);
        }
        return result;
    }
}
