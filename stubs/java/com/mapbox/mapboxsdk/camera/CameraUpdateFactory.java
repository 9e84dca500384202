// Stand-in for Mapbox's map SDK (not served by a registry): makes camera updates.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return a_2.a(position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds) {
        return new a_2.a_3(bounds);
    }

    public static CameraUpdate zoomIn() {
        return new a_2.c_2(a_2.c_2.ZOOM_IN);
    }

    /** Short name of zoomIn. */
    public static CameraUpdate b() {
        return zoomIn();
    }

    public static CameraUpdate zoomTo(double zoom) {
        return new a_2.c_2(zoom);
    }
}
