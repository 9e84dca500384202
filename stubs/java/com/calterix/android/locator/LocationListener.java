// Stand-in for the Calterix indoor locator SDK (not served by a registry): told of each new fix.
package com.calterix.android.locator;

public interface LocationListener {
    void onLocationChanged(Location location);
}
