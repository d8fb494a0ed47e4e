package com.melsadex.ble.util;

/**
 * Hex output always uses uppercase digits.
 */
public class HexUtils {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * The same as toHexDump(data, 0, data.length)
     *
     * @see #toHexDump(byte[], int, int)
     */
    public static String toHexDump(byte[] data) {
        return toHexDump(data, 0, data.length);
    }

    /**
     * Formats a range of bytes into a hex dump of 16 bytes per row, each row prefixed
     * with its offset and followed by the printable characters.
     *
     * @param data   - The array to write.
     * @param offset - An offset within the source array to start reading.
     * @param length - The number of bytes to read (a tailing shorter line is possible).
     * @return The hex dump string.
     */
    public static String toHexDump(byte[] data, int offset, int length) {
        StringBuilder result = new StringBuilder();
        byte[] line = new byte[16];
        int lineIndex = 0;
        // Each row starts with "0x" and its offset as 8 hex digits, e.g. offset 16 prints
        // "0x00000010".
        result.append("\n0x");
        result.append(intToHex(offset));
        for (int i = offset; i < offset + length; i++) {
            // A row is closed only when the next byte arrives, so its text column and the next
            // offset are written before that byte.
            if (lineIndex == 16) {
                result.append(" ");
                for (int j = 0; j < 16; j++) {
                    // Bytes are signed, so values 0x80 and above are negative and print as '.', as
                    // do space and '~' themselves.
                    if (line[j] > ' ' && line[j] < '~') {
                        result.append(new String(line, j, 1));
                    } else {
                        result.append(".");
                    }
                }
                result.append("\n0x");
                result.append(intToHex(i));
                lineIndex = 0;
            }
            byte b = data[i];
            result.append(" ");
            // The byte is promoted to int with sign extension; the mask keeps only the high
            // nibble, e.g. (byte) 0xCA gives C.
            result.append(HEX_DIGITS[(b >>> 4) & 0x0F]);
            result.append(HEX_DIGITS[b & 0x0F]);
            line[lineIndex++] = b;
        }
        if (lineIndex != 0 || length == 0) {
            // Three characters per missing byte plus one separator space keep the text column
            // aligned, e.g. 10 bytes need 6 * 3 + 1 = 19 spaces.
            int count = (16 - lineIndex) * 3;
            count++;
            for (int i = 0; i < count; i++) {
                result.append(" ");
            }
            for (int i = 0; i < lineIndex; i++) {
                if (line[i] > ' ' && line[i] < '~') {
                    result.append(new String(line, i, 1));
                } else {
                    result.append(".");
                }
            }
        }
        return result.toString();
    }

    /**
     *  @param b - The byte to format into hex.
     *
     * @return The two-character hex string.
     */
    public static String byteToHex(byte b) {
        byte[] array = byteToArray(b);
        return toHexString(array);
    }

    /**
     * Formats an entire byte array with no separators.
     * Example byte array: { 0x77, (byte) 0xCA, (byte) 0xFE }
     * Example: "77CAFE"
     *
     * @param data - The array to format.
     * @return The hex string.
     */
    public static String toHexString(byte[] data) {
        return toHexString(data, 0, data.length);
    }

    /**
     * Formats a range of bytes within an array into a hex string.
     * The range of bytes written is defined by the first "length" bytes after "offset" byte
     * in the array.
     *
     * @param data   - The array to write.
     * @param offset - An offset within the source array to start reading.
     * @param length - The number of bytes to read.
     * @return The hex string.
     */
    public static String toHexString(byte[] data, int offset, int length) {
        // offset + length must not exceed data.length, or ArrayIndexOutOfBoundsException is
        // thrown.
        char[] hexString = new char[length * 2];
        int index = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = data[i];
            hexString[index++] = HEX_DIGITS[(b >>> 4) & 0x0F];
            hexString[index++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(hexString);
    }

    /**
     * Always 8 digits, e.g. 1000 gives "000003E8"; negative values give two's complement, so -1
     * gives "FFFFFFFF".
     */
    public static String intToHex(int value) {
        byte[] array = intToBytes(value);
        return toHexString(array);
    }

    public static byte[] byteToArray(byte b) {
        byte[] array = new byte[1];
        array[0] = b;
        return array;
    }

    /**
     * Big-endian: 0x1234 becomes {00, 00, 12, 34}.
     */
    public static byte[] intToBytes(int value) {
        byte[] array = new byte[4];
        int i = 4;
        array[--i] = (byte) (value & 0xFF);
        array[--i] = (byte) ((value >> 8) & 0xFF);
        array[--i] = (byte) ((value >> 16) & 0xFF);
        array[--i] = (byte) ((value >> 24) & 0xFF);
        return array;
    }

    /**
     * Accepts upper and lower case. An odd length throws StringIndexOutOfBoundsException on the
     * last pair, and any non-hex character throws RuntimeException.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            int b = (hexCharValue(hex.charAt(i)) << 4)
                    | hexCharValue(hex.charAt(i + 1));
            bytes[i / 2] = (byte) b;
        }
        return bytes;
    }

    private static int hexCharValue(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        } else if (ch >= 'A' && ch <= 'F') {
            return (ch - 'A') + 10;
        } else if (ch >= 'a' && ch <= 'f') {
            return (ch - 'a') + 10;
        }
        throw new RuntimeException("Invalid hex char '" + ch + "'");
    }
}
