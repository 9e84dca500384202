// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the track groups of one renderer.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
