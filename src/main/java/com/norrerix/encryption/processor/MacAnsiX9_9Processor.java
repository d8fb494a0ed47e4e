/*
 * Computes an 8-byte MAC by chaining DES. The input is cut into 8-byte blocks, and each block is
 * XORed with the previous encryption result. That value is DES-encrypted in ECB mode without
 * padding under an 8-byte key, and the last result is returned.
 */
package com.norrerix.encryption.processor;

import com.norrerix.encryption.CryptoUtils;
import com.norrerix.encryption.constant.Algorithm;
import com.norrerix.encryption.custom.ByteUtils;

public class MacAnsiX9_9Processor extends AbstractDigestProcessor {

    public MacAnsiX9_9Processor() {
        super("ANSI-x9.9");
    }

    @Override
    protected byte[] calculateDigest(byte[] input, byte[] key) throws Exception {

        if (key.length != 8) {
            throw new IllegalArgumentException("param:[key] must be 8 byte length.");
        }

        int inputLen = input.length;
        // Example: 20 input bytes give lastBlockLength 4 and blockCount 2 + 1 = 3, while 16 bytes
        // give lastBlockLength 8 and blockCount 2.
        int lastBlockLength = (inputLen % 8 == 0) ? 8 : (inputLen % 8);
        int blockCount = inputLen / 8 + ((inputLen % 8) > 0 ? 1 : 0);

        // Java zero-fills new arrays, so a short final block ends in zero bytes up to 8.
        byte[][] blockData = new byte[blockCount][8];

        byte[] mac = new byte[8];

        for (int i = 0; i < blockCount; i++) {
            int copyLen = (i == blockCount - 1 ? lastBlockLength : 8);

            System.arraycopy(input, i * 8, blockData[i], 0, copyLen);

            byte[] combined = ByteUtils.instance().xor(mac, blockData[i]);

            mac = CryptoUtils.instance().encrypt(
                    Algorithm.SymmetricAlgorithm.DES_ECB_NoPadding,
                    combined,
                    byteUtils.toString(key));
        }

        return mac;
    }
}
