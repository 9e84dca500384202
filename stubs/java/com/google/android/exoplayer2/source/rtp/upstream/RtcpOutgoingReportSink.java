// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): sends RTCP reports; its listener is told of each packet (short name a).
package com.google.android.exoplayer2.source.rtp.upstream;

import com.google.android.exoplayer2.source.rtp.rtcp.RtcpPacket;

public final class RtcpOutgoingReportSink {
    private RtcpOutgoingReportSink() {
    }

    /** Told of each outgoing RTCP packet. */
    public interface EventListener {
        void a(RtcpPacket packet);
    }
}
