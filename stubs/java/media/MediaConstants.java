// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the stream sources' defaults (relocated to the package media).
package media;

public final class MediaConstants {
    /** The mode a stream source takes when none is set. */
    public static final int defaultMode = 0;

    private MediaConstants() {
    }
}
