// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the options of a stream source (relocated to the package media).
package media;

public class SourceOptions {
    public int mode = MediaConstants.defaultMode;
}
