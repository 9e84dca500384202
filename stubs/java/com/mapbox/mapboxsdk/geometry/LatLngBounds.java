// Stand-in for Mapbox's map SDK (not served by a registry): a box of latitudes and longitudes.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
    public final double latitudeNorth;
    public final double latitudeSouth;
    public final double longitudeEast;
    public final double longitudeWest;

    public LatLngBounds(double north, double east, double south, double west) {
        this.latitudeNorth = north;
        this.longitudeEast = east;
        this.latitudeSouth = south;
        this.longitudeWest = west;
    }

    public LatLngBounds(LatLng a, LatLng b) {
        this(Math.max(a.getLatitude(), b.getLatitude()), Math.max(a.getLongitude(), b.getLongitude()),
                Math.min(a.getLatitude(), b.getLatitude()), Math.min(a.getLongitude(), b.getLongitude()));
    }

    public LatLng getNorthEast() { return new LatLng(latitudeNorth, longitudeEast); }
    public LatLng getSouthWest() { return new LatLng(latitudeSouth, longitudeWest); }
    public LatLng getNorthWest() { return new LatLng(latitudeNorth, longitudeWest); }
    public LatLng getSouthEast() { return new LatLng(latitudeSouth, longitudeEast); }
    /** Short name of getNorthWest. */
    public LatLng s() { return getNorthWest(); }
    public LatLng e() { return getSouthWest(); }
    /** Short name of getSouthEast. */
    public LatLng u() { return getSouthEast(); }
    public LatLng getCenter() { return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2); }

    public boolean contains(LatLng p) {
        return p.getLatitude() <= latitudeNorth && p.getLatitude() >= latitudeSouth
                && p.getLongitude() <= longitudeEast && p.getLongitude() >= longitudeWest;
    }

    public LatLngBounds including(LatLng p) {
        return new LatLngBounds(Math.max(latitudeNorth, p.getLatitude()), Math.max(longitudeEast, p.getLongitude()),
                Math.min(latitudeSouth, p.getLatitude()), Math.min(longitudeWest, p.getLongitude()));
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }

    public static final class Builder {
        private final List<LatLng> points = new ArrayList<>();

        public Builder include(LatLng p) { points.add(p); return this; }

        public Builder includes(List<LatLng> ps) { points.addAll(ps); return this; }

        /** Short name of includes. */
        public Builder b(List<LatLng> ps) { return includes(ps); }

        /** Needs two points at least, as Mapbox's builder does. */
        public LatLngBounds build() {
            if (points.size() < 2) throw new IllegalStateException("Cannot create a LatLngBounds from " + points.size() + " items");
            double n = -90, s = 90, e = -180, w = 180;
            for (LatLng p : points) {
                n = Math.max(n, p.getLatitude());
                s = Math.min(s, p.getLatitude());
                e = Math.max(e, p.getLongitude());
                w = Math.min(w, p.getLongitude());
            }
            return new LatLngBounds(n, e, s, w);
        }

        /** Short name of build. */
        public LatLngBounds a() { return build(); }
    }
}
