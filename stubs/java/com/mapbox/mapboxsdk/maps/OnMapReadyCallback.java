// Stand-in for Mapbox's map SDK (not served by a registry): told when the map can be used.
// Implementers override one of the two names (a is the short one).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    default void onMapReady(MapboxMap mapboxMap) {
        a(mapboxMap);
    }

    default void a(MapboxMap mapboxMap) {
        onMapReady(mapboxMap);
    }
}
