/*
 * Computes a MAC from input and a 16-byte key. The key's left half drives the ANSI_X9_9
 * processor's block-chained DES MAC. That 8-byte result is then DES-decrypted with the right half
 * and DES-encrypted again with the left half, both in ECB mode without padding.
 */
package com.norrerix.encryption.processor;

import com.norrerix.encryption.CryptoUtils;
import com.norrerix.encryption.constant.Algorithm;

public class MacAnsiX9_19Processor extends AbstractDigestProcessor {

    public MacAnsiX9_19Processor() {
        super("ANSI-x9.19");
    }

    @Override
    protected byte[] calculateDigest(byte[] input, byte[] key) throws Exception {
        // Through getDigest, the key string must encode to exactly 16 UTF-8 bytes, and a keyless
        // call arrives with 8 bytes and fails here.
        if (key.length != 16) {
            throw new IllegalArgumentException("param:[key] must be 16 byte length.");
        }

        byte[] leftKey = new byte[8];
        byte[] rightKey = new byte[8];
        System.arraycopy(key, 0, leftKey, 0, 8);
        System.arraycopy(key, 8, rightKey, 0, 8);

        byte[] leftData = Algorithm.MessageDigest.ANSI_X9_9.getProcessor().calculateDigest(input, leftKey);

        byte[] desDecryptedData = CryptoUtils.instance().decrypt(Algorithm.SymmetricAlgorithm.DES_ECB_NoPadding,
                leftData, byteUtils.toString(rightKey));

        return CryptoUtils.instance().encrypt(Algorithm.SymmetricAlgorithm.DES_ECB_NoPadding,
                desDecryptedData, byteUtils.toString(leftKey));
    }
}
