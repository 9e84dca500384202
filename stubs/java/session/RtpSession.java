// Stand-in for ExoPlayer 2's RTP stream extension (not served by Maven Central): the RTP session that an
// app/rtp/RtpStreamSink stream runs on, with its flags; stop() ends it. No socket is opened here.
package session;

public class RtpSession {
    /** The session's flags (bit 0 is read by the stream sink). */
    public int flags;
    public boolean stopped;

    public void stop() {
        stopped = true;
    }
}
