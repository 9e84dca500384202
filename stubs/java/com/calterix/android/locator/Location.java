// Stand-in for the Calterix indoor locator SDK (not served by a registry): one indoor fix with its floor level.
package com.calterix.android.locator;

import android.os.Bundle;

public class Location {
    private final double latitude;
    private final double longitude;
    private final long time;
    private final double orientationInDegree;
    private final float accuracyInMeters;
    private final int level;
    private final Bundle extras;

    public Location(double latitude, double longitude, long time, double orientationInDegree, float accuracyInMeters, int level, Bundle extras) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.orientationInDegree = orientationInDegree;
        this.accuracyInMeters = accuracyInMeters;
        this.level = level;
        this.extras = extras;
    }

    /** A fix inside the coordinate ranges and with a time. */
    public boolean isValid() {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180 && time > 0;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public long getTime() { return time; }
    public double getOrientationInDegree() { return orientationInDegree; }
    /** Negative when unknown. */
    public float getAccuracyInMeters() { return accuracyInMeters; }
    public int getLevel() { return level; }
    public Bundle getExtras() { return extras; }

    @Override
    public String toString() {
        return "Location(" + latitude + ", " + longitude + ", level=" + level + ", time=" + time + ")";
    }
}
