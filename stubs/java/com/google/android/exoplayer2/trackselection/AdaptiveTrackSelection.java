// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the adaptive (bandwidth driven) track selection.
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    /** Makes adaptive selections for a track selector. */
    public static final class Factory {
    }
}
