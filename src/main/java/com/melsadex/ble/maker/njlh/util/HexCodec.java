/*
 * Converts between bytes and uppercase hex text. It builds plain hex strings, the big-endian hex
 * of an int, bytes parsed from hex text, and a multi-line log dump with offsets and a
 * printable-character column. Every encoder maps each 4-bit nibble to a character through
 * HEX_CHARS.
 */
package com.melsadex.ble.maker.njlh.util;

public class HexCodec {

    /**
     * 输出信息中可能出现的所有16进制字符
     */
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    //    将字节数组转换为16进制转储格式，日志中解析使用，例如：
    //        0x00000008 da 30 6a 78 fe fe fe 02 07 08 2d 31 00 00 00 00 04 01 00 00 00 06 00 0b 79 c5 23 05
    //        0x00000018 f1 23 e6 f5 e1 3f 26 00 00 00 00 00 00 00 00 07 00 00 00 00 00 00 00 00 0b 00 00 0d
    //        0x00000028 d0 ff d0 ff fe fe fe cd 6a 30 d7
    public static String toHexDump(byte[] data) {
        // A null array throws NullPointerException when its length is read.
        return toHexDump(data, 0, data.length);
    }

    public static String toHexDump(byte[] input, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        // Holds the bytes of the current row for the text column; it is reused across rows, and in
        // the last row only the first c entries are read.
        byte[] char_bytes = new byte[16];
        int i = offset;
        int c = 0;
        sb.append("\n0x");
        // The row header is the absolute index, so an offset of 8 prints 0x00000008.
        sb.append(intToHex(i));
        while (i < offset + length) {
            // A full row is flushed only when one more byte is about to be written, so the last
            // full row is printed by the tail block after the loop.
            if (c == 16) {
                sb.append(" ");
                for (int x = 0; x < 16; x++) {
                    // Only bytes 33 to 125 are printed as characters. Space, DEL and every
                    // negative byte (0x80 and above, since byte is signed) become '.'.
                    if (char_bytes[x] > 32 && char_bytes[x] < 126) {
                        sb.append(new String(char_bytes, x, 1));
                    } else {
                        sb.append(".");
                    }
                }
                sb.append("\n0x");
                sb.append(intToHex(i));
                c = 0;
            }
            byte b = input[i];
            sb.append(" ");
            // >>> on a byte first sign-extends it to int, so the mask is needed: for (byte) 0xDA
            // the shift gives a large int, and & 0xF leaves 0xD.
            sb.append(HEX_CHARS[(b >>> 4) & 0xF]);
            sb.append(HEX_CHARS[b & 0x0F]);
            char_bytes[c] = b;
            i++;
            c++;
        }
        // An empty range still gets 49 spaces of padding and an empty text column after its
        // header.
        if (c > 0 || length == 0) {
            // Each missing byte is three characters (a space and two digits), plus one separator.
            // For example, c = 11 gives (16-11)*3+1 = 16 spaces, so the text column lines up with
            // full rows.
            int spaceToAdd = (16 - c) * 3 + 1;
            for (int x = 0; x < spaceToAdd; x++) {
                sb.append(" ");
            }
            for (int x = 0; x < c; x++) {
                if (char_bytes[x] > 32 && char_bytes[x] < 126) {
                    sb.append(new String(char_bytes, x, 1));
                } else {
                    sb.append(".");
                }
            }
        }
        return sb.toString();
    }

    //    将字节转为16进制数值字符串，用于显示输出
    public static String byteToHex(byte b) {
        return bytesToHex(byteToBytes(b));
    }

    public static String bytesToHex(byte[] input) {
        return bytesToHex(input, 0, input.length);
    }

    public static String bytesToHex(byte[] input, int offset, int length) {
        // Each byte yields exactly two characters, so length 3 gives a 6-character string.
        char[] output = new char[length * 2];
        int pos = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = input[i];
            output[pos++] = HEX_CHARS[(b >>> 4) & 0xF];
            output[pos++] = HEX_CHARS[b & 0x0F];
        }
        return new String(output);
    }

    public static String intToHex(int value) {
        return bytesToHex(intToBytes(value));
    }

    public static byte[] byteToBytes(byte value) {
        byte[] bytes = new byte[1];
        bytes[0] = value;
        return bytes;
    }

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        // Big-endian order: 0x12345678 becomes 12 34 56 78, so intToHex(8) is "00000008".
        bytes[3] = (byte) (value & 0xFF);
        bytes[2] = (byte) ((value >> 8) & 0xFF);
        bytes[1] = (byte) ((value >> 16) & 0xFF);
        bytes[0] = (byte) ((value >> 24) & 0xFF);
        return bytes;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        // An odd-length string throws StringIndexOutOfBoundsException when the last character's
        // partner is read.
        for (int i = 0; i < hex.length(); i += 2) {
            int value = HexCodec.hexCharToInt(hex.charAt(i)) << 4;
            value |= HexCodec.hexCharToInt(hex.charAt(i + 1));
            // The cast keeps the low eight bits, so "ff" gives 255, stored as (byte) -1.
            result[i / 2] = (byte) value;
        }
        return result;
    }

    private static int hexCharToInt(char hex) {
        if (hex >= '0' && hex <= '9') {
            return hex - '0';
        } else if (hex >= 'A' && hex <= 'F') {
            return hex - 'A' + 10;
        } else if (hex >= 'a' && hex <= 'f') {
            return hex - 'a' + 10;
        } else {
            // Any non-hex character, including whitespace or a 0x prefix, ends parsing with this
            // exception.
            throw new RuntimeException("Invalid hex char '" + hex + "'");
        }
    }

}
