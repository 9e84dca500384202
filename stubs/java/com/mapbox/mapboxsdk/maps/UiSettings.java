// Stand-in for Mapbox's map SDK (not served by a registry): the map's controls and gestures.
package com.mapbox.mapboxsdk.maps;

public class UiSettings {
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public boolean isCompassEnabled() { return compassEnabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    /** Short name of setCompassEnabled. */
    public void h(boolean enabled) { setCompassEnabled(enabled); }

    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
}
