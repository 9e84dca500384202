// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the 360-degree video surface; paused and resumed with its view.
package com.google.android.exoplayer2.ui.spherical;

import android.content.Context;
import android.view.SurfaceView;

public final class SphericalSurfaceView extends SurfaceView {
    private boolean resumed;

    public SphericalSurfaceView(Context context) {
        super(context);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
