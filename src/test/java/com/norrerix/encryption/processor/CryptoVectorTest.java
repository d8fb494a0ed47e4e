/*
 * Checks the project's DES, MD5 and ANSI X9.9 MAC code against fixed inputs and expected outputs.
 * Data and keys go in as hex through ByteUtils, and results are compared as upper-case hex.
 */
package com.norrerix.encryption.processor;

import static org.junit.Assert.assertEquals;


import com.norrerix.encryption.CryptoUtils;
import com.norrerix.encryption.constant.Algorithm;
import com.norrerix.encryption.custom.ByteUtils;
import com.norrerix.encryption.custom.EncryptionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Published test vectors for the project's DES, MD5 and ANSI X9.9 MAC. */
@RunWith(RobolectricTestRunner.class)
public class CryptoVectorTest {

    private final ByteUtils bytes = ByteUtils.instance();

    @Test
    public void desEncryptsTheClassicBlock() throws Exception {
        // With no padding, the one 8-byte block encrypts to one 8-byte block. The key bytes are
        // turned into a String by ByteUtils.toString, the form that encrypt takes.
        byte[] cipher = CryptoUtils.instance().encrypt(Algorithm.SymmetricAlgorithm.DES_ECB_NoPadding,
                bytes.fromHexString("0123456789ABCDEF"), bytes.toString(bytes.fromHexString("133457799BBCDFF1")));
        assertEquals("85E813540F0AB405", bytes.toHexString(cipher));
    }

    @Test
    public void md5OfAbc() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptionUtil.MD5("abc"));
    }

    @Test
    public void x99MacOfTheFips113Example() throws Exception {
        byte[] mac = new MacAnsiX9_9Processor().calculateDigest(
                "7654321 Now is the time for ".getBytes(StandardCharsets.US_ASCII), bytes.fromHexString("0123456789ABCDEF"));
        // Only the leading 8 hex digits, the first 4 bytes, of the MAC are compared.
        assertEquals("F1D30F68", bytes.toHexString(mac).substring(0, 8));
    }
}
