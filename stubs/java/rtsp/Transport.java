// Stand-in for ExoPlayer 2's RTP stream extension (not served by Maven Central): an RTSP Transport header's
// values as the RTP stream spec reads them (app/rtp/RtpSpec: the profile, e.g. "AVP"). No RTSP is spoken here.
package rtsp;

public class Transport {
    /** The transport profile, such as "AVP". */
    public String profile;
}
