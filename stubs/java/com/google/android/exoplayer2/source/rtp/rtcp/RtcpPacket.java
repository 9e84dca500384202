// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): an RTCP control packet, by its payload type.
package com.google.android.exoplayer2.source.rtp.rtcp;

public class RtcpPacket {
    private final int payloadType;

    public RtcpPacket(int payloadType) {
        this.payloadType = payloadType;
    }

    /** The packet's payload type (sender report, receiver report, ...). */
    public int a() {
        return payloadType;
    }
}
