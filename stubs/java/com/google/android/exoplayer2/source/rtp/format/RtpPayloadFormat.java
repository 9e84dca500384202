// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): an RTP stream's payload format.
package com.google.android.exoplayer2.source.rtp.format;

public class RtpPayloadFormat {
    public final int payloadType;
    public final String encoding;

    public RtpPayloadFormat(int payloadType, String encoding) {
        this.payloadType = payloadType;
        this.encoding = encoding;
    }
}
