// Stand-in for Mapbox's map SDK (not served by a registry): turns coordinates into view pixels and
// back with the Web Mercator projection of the camera (512-pixel tiles, as Mapbox uses), bearing
// included. Short names: b to screen, a from screen.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class Projection {
    private static final double TILE = 512.0;
    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    private static double worldX(double lon, double scale) {
        return (lon + 180.0) / 360.0 * scale;
    }

    private static double worldY(double lat, double scale) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * scale;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double scale = TILE * Math.pow(2, c.zoom);
        double dx = worldX(latLng.getLongitude(), scale) - worldX(c.target.getLongitude(), scale);
        double dy = worldY(latLng.getLatitude(), scale) - worldY(c.target.getLatitude(), scale);
        double b = Math.toRadians(-c.bearing);
        double rx = dx * Math.cos(b) - dy * Math.sin(b);
        double ry = dx * Math.sin(b) + dy * Math.cos(b);
        return new PointF((float) (map.width() / 2.0 + rx), (float) (map.height() / 2.0 + ry));
    }

    public PointF b(LatLng latLng) {
        return toScreenLocation(latLng);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition c = map.getCameraPosition();
        double scale = TILE * Math.pow(2, c.zoom);
        double rx = point.x - map.width() / 2.0;
        double ry = point.y - map.height() / 2.0;
        double b = Math.toRadians(c.bearing);
        double dx = rx * Math.cos(b) - ry * Math.sin(b);
        double dy = rx * Math.sin(b) + ry * Math.cos(b);
        double x = worldX(c.target.getLongitude(), scale) + dx;
        double y = worldY(c.target.getLatitude(), scale) + dy;
        double lon = x / scale * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }

    public LatLng a(PointF point) {
        return fromScreenLocation(point);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nw = fromScreenLocation(new PointF(0, 0));
        LatLng se = fromScreenLocation(new PointF(map.width(), map.height()));
        return new VisibleRegion(new LatLngBounds(nw, se));
    }

    /** The zoom at which the bounds fill the view. */
    public double zoomToFit(LatLngBounds bounds) {
        double w = Math.max(1, map.width());
        double h = Math.max(1, map.height());
        double spanX = Math.abs(worldX(bounds.longitudeEast, TILE) - worldX(bounds.longitudeWest, TILE));
        double spanY = Math.abs(worldY(bounds.latitudeSouth, TILE) - worldY(bounds.latitudeNorth, TILE));
        double zx = spanX > 0 ? Math.log(w / spanX) / Math.log(2) : map.getMaxZoomLevel();
        double zy = spanY > 0 ? Math.log(h / spanY) / Math.log(2) : map.getMaxZoomLevel();
        return Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), Math.min(zx, zy)));
    }

    /** What the camera sees. Short name c of its bounds. */
    public static class VisibleRegion {
        public final LatLngBounds latLngBounds;

        public VisibleRegion(LatLngBounds latLngBounds) {
            this.latLngBounds = latLngBounds;
        }

        public LatLngBounds c() {
            return latLngBounds;
        }
    }
}
