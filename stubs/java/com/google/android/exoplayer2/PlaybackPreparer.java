// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): asked to prepare playback again (after an error).
package com.google.android.exoplayer2;

public interface PlaybackPreparer {
    void preparePlayback();
}
