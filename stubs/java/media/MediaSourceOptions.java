// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the options of a call's media source (relocated to the package media).
package media;

public class MediaSourceOptions {
    /** How many packets the source's ring buffer holds before playing. */
    public int ringbuffer;
}
