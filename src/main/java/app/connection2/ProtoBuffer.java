package app.connection2;

import java.util.Arrays;

/**
 * Cursor over a byte array. Nothing here throws past limit: reads give 0 or false, and writes are
 * cut short.
 */
public final class ProtoBuffer {
    public byte[] data;
    public int limit;
    public int position;

    public ProtoBuffer(byte[] bArr) {
        data = bArr;
        position = 0;
        limit = bArr.length;
    }

    public final void writeByte(long value) {
        int pos = position;
        byte[] dt = data;
        // Checks the array length rather than limit, so a lowered limit does not stop this write.
        if (pos < dt.length) {
            dt[pos] = (byte) (value & 255);
            position = pos + 1;
        }
    }

    public final void writeBytes(byte[] value) {
        int length = value.length;
        int lim = limit;
        int pos = position;
        int leftLen = lim - pos;
        if (leftLen >= length) {
            System.arraycopy(value, 0, data, pos, length);
            position += length;
            return;
        }
        // If value does not fit, none of it is copied; the rest of the buffer up to limit is
        // zeroed and position moves to limit.
        Arrays.fill(data, pos, pos + leftLen, (byte) 0);
        position += leftLen;
    }

    /**
     * srcPos is the number of leading bytes of value to copy. When that does not fit, this acts
     * like writeBytes.
     */
    public final void writeBytesLength(byte[] value, int srcPos) {
        int lim = limit;
        int pos = position;
        if (lim - pos >= srcPos) {
            System.arraycopy(value, 0, data, pos, srcPos);
            position += srcPos;
            return;
        }
        int leftLen = lim - pos;
        Arrays.fill(data, pos, pos + leftLen, (byte) 0);
        position += leftLen;
    }

    public final boolean readBytes(byte[] dst, int length) {
        int lim = limit;
        int pos = position;
        if (length <= lim - pos) {
            System.arraycopy(data, pos, dst, 0, length);
            position += length;
            return true;
        }
        // When too few bytes remain, nothing is copied and position stays where it was.
        return false;
    }

    public final int readByte() {
        int pos = position;
        if (pos < limit) {
            byte[] bArr = data;
            int pos2 = pos + 1;
            int i = bArr[pos] & 255;
            position = pos2;
            return i;
        }
        return 0;
    }

    /**
     * Reads the length-prefixed form written by writeVarLong. E.g. bytes 0x81 0x2C give (1 << 8) |
     * 0x2C = 300.
     */
    public final long readVarLong() {
        long result;
        long v = readByte();
        if ((v & 128) == 0) {
            result = v & 127;
        } else if ((v & 192) == 128) {
            result = ((v & 63) << 8) | readByte();
        } else if ((240 & v) == 240) {
            switch ((int) (v & 252)) {
                case 240:
                    // Only the first byte needs the long cast; the later shifts stay below 2^24
                    // and fit in an int.
                    result = ((long) readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
                    break;
                case 244:
                    result = ((long) readByte() << 56) | ((long) readByte() << 48) | ((long) readByte() << 40) | ((long) readByte() << 32) | ((long) readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
                    break;
                case 248:
                    // 248 marks a complemented value: the varint that follows, v, decodes as ~v.
                    result = (~0) ^ readVarLong();
                    break;
                case 252:
                    // First bytes 252 to 255 stand for ~0 to ~3, that is -1 to -4, in one byte.
                    result = (~ 0) ^ (v & 3);
                    break;
                default:
                    result = 0;
                    break;
            }
        } else if ((v & 224) == 224) {
            result = ((v & 15) << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
        } else if ((v & 224) == 192) {
            result = ((v & 31) << 16) | (readByte() << 8) | readByte();
        } else {
            result = 0;
        }
        return result;
    }

    public final void skipBytes(int count) {
        int lim = limit;
        // A skip past limit is ignored entirely rather than clamped.
        int pos = position;
        if (lim - pos >= count) {
            position = pos + count;
        }
    }

    public final void writeVarLong(long value) {
        long neg;
        if ((value & Long.MIN_VALUE) != 0 && (neg = ~value) < (1L << 32)) {
            if (neg <= 3) {
                writeByte(252 | neg);
                return;
            } else {
                writeByte(248);
                value = neg;
            }
        }
        // The first byte's leading bits tag the length: 0 for 7 bits, 10 for 14, 110 for 21 and
        // 1110 for 28. Then come 240 plus four bytes, or 244 plus eight.
        if (value >= 0 && value < (1 << 7)) {
            writeByte(value);
        } else if (value >= 0 && value < (1 << 14)) {
            writeByte(((value >> 8) & 0xFF) | 128);
            writeByte(value & 0xFF);
        } else if (value >= 0 && value < (1L << 21)) {
            writeByte(((value >> 16) & 0xFF) | 192);
            writeByte((value >> 8) & 0xFF);
            writeByte(value & 0xFF);
        } else if (value >= 0 && value < (1L << 28)) {
            writeByte(((value >> 24) & 0xFF) | 224);
            writeByte((value >> 16) & 0xFF);
            writeByte((value >> 8) & 0xFF);
            writeByte(value & 0xFF);
        } else if (value >= 0 && value < (1L << 32)) {
            writeByte(240);
            writeByte((value >> 24) & 0xFF);
            writeByte((value >> 16) & 0xFF);
            writeByte((value >> 8) & 0xFF);
            writeByte(value & 0xFF);
        } else {
            writeByte(244);
            writeByte((value >> 56) & 0xFF);
            writeByte((value >> 48) & 0xFF);
            writeByte((value >> 40) & 0xFF);
            writeByte((value >> 32) & 0xFF);
            writeByte((value >> 24) & 0xFF);
            writeByte((value >> 16) & 0xFF);
            writeByte((value >> 8) & 0xFF);
            writeByte(value & 0xFF);
        }
    }
}
