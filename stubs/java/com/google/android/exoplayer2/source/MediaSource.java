// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): a source of media a player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
