// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the renderers a player gets: video, audio and text.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    final int[] rendererTypes = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
