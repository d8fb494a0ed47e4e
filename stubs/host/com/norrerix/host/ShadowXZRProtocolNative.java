/*
 * Stand-in for the band's native protocol library (libXZRProtocolJNI_xju.so) behind
 * com.veltedor.lib.bluetooth.XZRProtocolNative: a Robolectric shadow, registered in
 * src/test/resources/robolectric.properties, that gives the called natives plain framing and no
 * encryption. The band stand-in frames its replies with the same frame().
 */
package com.norrerix.host;

import com.veltedor.lib.bluetooth.XZRProtocolNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(XZRProtocolNative.class)
public class ShadowXZRProtocolNative {

    /** 8A FF | total length (2, big-endian) | head | body | 06 */
    public static byte[] frame(byte[] head, byte[] body) {
        int bodyLength = body == null ? 0 : body.length;
        byte[] frame = new byte[4 + head.length + bodyLength + 1];
        frame[0] = (byte) 0x8A;
        frame[1] = (byte) 0xFF;
        frame[2] = (byte) (frame.length >> 8);
        frame[3] = (byte) frame.length;
        System.arraycopy(head, 0, frame, 4, head.length);
        if (body != null) {
            System.arraycopy(body, 0, frame, 4 + head.length, bodyLength);
        }
        frame[frame.length - 1] = 0x06;
        return frame;
    }

    /** The dynamic key only seeds encryption, which plain framing leaves out. */
    @Implementation
    protected byte[] mergeLoad(byte[] head, byte[] body, byte[] dynamicKey) {
        return frame(head, body);
    }

    /** 0: plain frames need no decoding. */
    @Implementation
    protected int checkKey(byte[] frame) {
        return 0;
    }

    @Implementation
    protected byte[] reviceLoad(byte[] frame) {
        return frame;
    }

    @Implementation
    protected int bluetoothExceptionHandling() {
        return 0;
    }
}
