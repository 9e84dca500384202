// Stand-in for Mapbox's map SDK (not served by a registry): the camera updates, under the short
// names the code uses (a_3 fits bounds, b_2 sets a position, c_2 zooms).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class a_2 {

    /** Short name of CameraUpdateFactory.newCameraPosition. */
    public static CameraUpdate a(CameraPosition position) {
        return new b_2(position.bearing, position.target, position.tilt, position.zoom, position.padding);
    }

    /** Moves the camera so that the bounds fill the view. */
    public static class a_3 implements CameraUpdate {
        public final LatLngBounds bounds;

        public a_3(LatLngBounds bounds) {
            this.bounds = bounds;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap map) {
            CameraPosition current = map.getCameraPosition();
            double zoom = map.getProjection().zoomToFit(bounds);
            return new CameraPosition(bounds.getCenter(), zoom, current.tilt, current.bearing, current.padding);
        }
    }

    /** Sets the camera; -1 (or null) keeps the current value. */
    public static class b_2 implements CameraUpdate {
        public final double bearing;
        public final LatLng target;
        public final double tilt;
        public final double zoom;
        public final double[] padding;

        public b_2(double bearing, LatLng target, double tilt, double zoom, double[] padding) {
            this.bearing = bearing;
            this.target = target;
            this.tilt = tilt;
            this.zoom = zoom;
            this.padding = padding;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap map) {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(target != null ? target : c.target, zoom < 0 ? c.zoom : zoom, tilt < 0 ? c.tilt : tilt,
                    bearing < 0 ? c.bearing : bearing, padding != null ? padding : c.padding);
        }
    }

    /** Zooms in (0), out (1), or to a given zoom. */
    public static class c_2 implements CameraUpdate {
        public static final int ZOOM_IN = 0;
        public static final int ZOOM_OUT = 1;
        public static final int ZOOM_TO = 2;

        public final int type;
        public final double zoom;

        public c_2(int type) {
            this.type = type;
            this.zoom = 0;
        }

        public c_2(double zoom) {
            this.type = ZOOM_TO;
            this.zoom = zoom;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap map) {
            CameraPosition c = map.getCameraPosition();
            double z = type == ZOOM_IN ? c.zoom + 1 : type == ZOOM_OUT ? c.zoom - 1 : zoom;
            return new CameraPosition(c.target, z, c.tilt, c.bearing, c.padding);
        }
    }
}
