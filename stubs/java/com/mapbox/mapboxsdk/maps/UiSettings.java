// Stand-in for Mapbox's map SDK (not served by a registry): the map's controls and gestures.
package com.mapbox.mapboxsdk.maps;

public class UiSettings {
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public boolean isCompassEnabled() { return compassEnabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    /** Short name of setCompassEnabled. */
    public void h(boolean enabled) { setCompassEnabled(enabled); }

    private int compassGravity = android.view.Gravity.TOP | android.view.Gravity.END;

    public int getCompassGravity() { return compassGravity; }
    public void setCompassGravity(int gravity) { compassGravity = gravity; }
    /** Short name of setCompassGravity. */
    public void i(int gravity) { setCompassGravity(gravity); }

    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
}
