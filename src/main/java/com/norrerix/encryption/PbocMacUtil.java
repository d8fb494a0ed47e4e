/*
 * Computes an 8-byte MAC over data with a MAC key that is first recovered, by two-key triple DES,
 * from a hex-encoded encrypted key. The data is zero-padded to 8-byte blocks and folded by XOR
 * into one block. That block's hex text then goes through two rounds of single DES under the
 * recovered key.
 */
package com.norrerix.encryption;

import com.norrerix.encryption.custom.ByteUtils;

import java.util.Arrays;

/**
 * 描述：pboc算法中生成和验证MAC的算法工具类
 */
public class PbocMacUtil {

    private static PbocMacUtil instance;
    private ByteUtils byteUtil;
    private DesEcbUtil desUtil;
    private BcdUtil bcdUtil;

    public static PbocMacUtil instance() {
        if (instance == null) {
            synchronized (PbocMacUtil.class) {
                if (instance == null) {
                    instance = new PbocMacUtil();
                }
            }
        }
        return instance;
    }

    private PbocMacUtil() {
        this.byteUtil = ByteUtils.instance();
        this.desUtil = DesEcbUtil.instance();
        this.bcdUtil = BcdUtil.instance();
    }

    /**
     * 解密出MAK主密钥
     */
    public byte[] decryptMak(String encryptMak, String masterKey) throws Exception {
        // masterKey must decode to at least 16 bytes, which are split into the two DES keys;
        // encryptMak must decode to a multiple of 8 bytes.
        return desUtil.doubleDecrypt(this.byteUtil.fromHexString(encryptMak), this.byteUtil.fromHexString(masterKey));
    }

    public byte[] calculateMac(byte[] data, byte[] mak) throws Exception {
        data = fillRightBytes(data);
        byte[] xor = xor(data);

        // The folded block is turned into hex text, and the bytes of its characters, not the raw
        // block, feed the DES steps. The first 8 characters are encrypted, XORed with characters 8
        // to 15, and encrypted again.
        byte[] bytes = byteUtil.toHexString(xor).getBytes();
        byte[] compute = Arrays.copyOf(bytes, 8);
        compute = desUtil.encrypt(compute, mak);

        bytes = Arrays.copyOfRange(bytes, 8, 16);
        compute = byteUtil.xor(compute, bytes);
        compute = desUtil.encrypt(compute, mak);
        // The result is the first 8 characters of the final block's hex text, taken as bytes.
        return Arrays.copyOf(byteUtil.toHexString(compute).getBytes(), 8);
    }

    /**
     * 计算指定密钥加密后的密钥对数据计算mac的值
     *
     * @param hexString     需要计算MAC的hex字符串
     * @param encryptMac    加密过的MAK密钥，HEX串
     * @param encryptMacKey 用于解密MAK的密钥，HEX串
     * @return MAC的值，16位
     */
    public String calculateMac(String hexString, String encryptMac, String encryptMacKey) throws Exception {
        byte[] data = this.byteUtil.fromHexString(hexString);
        byte[] mak = decryptMak(encryptMac, encryptMacKey);
        byte[] mac = calculateMac(data, mak);
        // toBcd turns those 8 character bytes into 16 hex digits for the caller.
        return bcdUtil.toBcd(mac);
    }

    /**
     * 将data按8字节分组依次异或
     */
    private byte[] xor(byte[] data) {
        // Blocks are XORed in order, starting from the first. Empty input yields 8 zero bytes,
        // since copyOf pads and the loop never runs.
        byte[] result = Arrays.copyOf(data, 8);
        int i = 1;
        int s_index = 8;
        while (i < data.length / 8) {
            byte[] data1 = Arrays.copyOfRange(data, s_index, s_index + 8);
            result = byteUtil.xor(result, data1);
            i++;
            s_index += 8;
        }
        return result;
    }

    /**
     * 字节组右边补00H，对齐到8的倍数
     */
    private byte[] fillRightBytes(byte[] data) {
        int rest = data.length % 8;
        // Example: 20 bytes leave rest 4 and are padded to 24 with four 0x00 bytes; 16 bytes are
        // copied unchanged.
        int length = rest == 0 ? data.length : data.length + 8 - rest;
        return Arrays.copyOf(data, length);
    }

}
