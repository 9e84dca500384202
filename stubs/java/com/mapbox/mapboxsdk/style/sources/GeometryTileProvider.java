// Stand-in for Mapbox's map SDK (not served by a registry): gives the features of one tile.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public interface GeometryTileProvider {
    FeatureCollection getFeaturesForBounds(LatLngBounds bounds, int zoom);
}
