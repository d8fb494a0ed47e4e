/*
 * Expands 2-, 4- or 16-byte little-endian UUID byte arrays into ParcelUuid values. It uses a
 * 16-byte array directly and adds shorter forms into the top 32 bits of the fixed base UUID.
 */
package com.veltedor.lib.scanner;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

final class UuidConverter {

    private static ParcelUuid BASE_UUID = ParcelUuid
            .fromString("00000000-0000-1000-8000-00805F9B34FB");

    /**
     * 将字节码转化为UUID 将所有的字节码序列转化为一个ParcelUuid uuidBytes 字节码数组 the UUID representation
     * of uuidBytes
     */
    static ParcelUuid parseUuid(byte[] uuidBytes) {

        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }

        int length = uuidBytes.length;
        // Any other length, including 0, is rejected before any byte is read.
        if (length != 2 && length != 4 && length != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }

        // 从这里开始扩展UUID...
        if (length == 16) {
            // 如果是16字节的UUID,直接将其加工成一个ParcelUuid
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            // The bytes are little-endian, so the high half of the UUID comes from the last eight
            // bytes and the low half from the first eight.
            long msb = buf.getLong(8);
            long lsb = buf.getLong(0);
            return new ParcelUuid(new UUID(msb, lsb));
        }
        // 如果短UUID将其转换成一个基于基础的UUID
        long shortUuid;
        if (length == 2) { // 如果字节码长度是2,则按照小端顺序转换
            shortUuid = uuidBytes[0] & 0xFF;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
        } else {
            shortUuid = uuidBytes[0] & 0xFF;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
            shortUuid += (uuidBytes[2] & 0xFF) << 16;
            shortUuid += (uuidBytes[3] & 0xFF) << 24;
        }
        // Worked example: bytes {0x0D, 0x18} give shortUuid 0x180D, and adding 0x180D << 32 to the
        // base high half 0x0000000000001000 gives 0x0000180D00001000.
        long msb = BASE_UUID.getUuid().getMostSignificantBits() + (shortUuid << 32);
        long lsb = BASE_UUID.getUuid().getLeastSignificantBits();
        return new ParcelUuid(new UUID(msb, lsb));

    }

}
