// Stand-in for ExoPlayer 2's RTP stream extension (not served by Maven Central), relocated to the package media:
// one media packet of an RTP stream, as app/rtp/RtpStreamSink queues them. No packet is read here.
package media;

public class MediaPacket {
}
