// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): told of the video's size and of its first frame (short names as the app calls them).
package com.google.android.exoplayer2.video;

public interface VideoListener {
    /** The video's size changed (width, height, rotation, pixel ratio). */
    void c(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    /** The first frame was rendered. */
    void p();

    /** The surface's size changed. */
    void v(int width, int height);
}
