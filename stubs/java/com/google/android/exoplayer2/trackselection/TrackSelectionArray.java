// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the tracks selected for each renderer.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
