// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the player's shared constants.
package com.google.android.exoplayer2;

public final class C {
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
    public static final int CONTENT_TYPE_MUSIC = 2;

    private C() {
    }
}
