// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the playback controls; only their visibility listener is used.
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {
    private PlayerControlView() {
    }

    /** Told when the controls show or hide. */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
