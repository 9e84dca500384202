package app.connection2;

public final class BitPacker {
    public static byte pack(int flags, int opcode, int sessionLen) {
        // Bits 7-5 hold flags, 4-3 opcode and 2-0 sessionLen; higher input bits are dropped. E.g.
        // pack(1,0,0) is 32.
        return (byte) ((sessionLen & 7) | (flags << 5 & 224) | (opcode << 3 & 24));
    }
}
