// Stand-in for Mapbox's gestures library (not served by a registry): the state of one gesture
// detector as the map's gesture listeners see it.
package com.mapbox.android.gestures;

public class MoveGestureDetector {
    /** Whether the gesture is going on. */
    public boolean F;

    public boolean isActive() {
        return F;
    }

    public boolean isInProgress() {
        return F;
    }
}
