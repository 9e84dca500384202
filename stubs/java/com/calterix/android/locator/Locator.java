// Stand-in for the Calterix indoor locator SDK (not served by a registry): the venue locator of one app. The vendor's positioning engine is not rebuilt: fixes
// reach the listeners only through report(), which the engine (or a test) calls.
package com.calterix.android.locator;

import android.content.Context;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Locator {
    private static Locator instance;

    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized Locator getInstance(Context context) {
        if (instance == null) instance = new Locator();
        return instance;
    }

    public void addLocationListener(LocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public List<LocationListener> getLocationListeners() {
        return listeners;
    }

    /** Hands a fix to every listener. */
    public void report(Location location) {
        for (LocationListener l : listeners) l.onLocationChanged(location);
    }
}
