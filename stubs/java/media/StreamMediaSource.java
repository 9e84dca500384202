// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the source of a server stream (norvivex://host:port with the session's SSRC),
// relocated to the package media. It keeps its address and options; no packet is read here (no media is decoded).
package media;

import android.net.Uri;

public class StreamMediaSource implements com.google.android.exoplayer2.source.MediaSource {
    public final Uri uri;
    public final SourceOptions options;
    public final int retries;

    public StreamMediaSource(Uri uri, SourceOptions options, int retries) {
        this.uri = uri;
        this.options = options;
        this.retries = retries;
    }
}
