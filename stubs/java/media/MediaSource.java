// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the source of a call member's stream (norvivex://host:port with the session's
// SSRC), relocated to the package media. It keeps its address and options; no packet is read here (no media is decoded).
package media;

import android.net.Uri;

public class MediaSource implements com.google.android.exoplayer2.source.MediaSource {
    public final Uri uri;
    public final MediaSourceOptions options;
    public final int retries;

    public MediaSource(Uri uri, MediaSourceOptions options, int retries) {
        this.uri = uri;
        this.options = options;
        this.retries = retries;
    }
}
