// Stand-in for Mapbox's map SDK (not served by a registry): a source whose features a provider
// makes tile by tile; the map asks it for the tiles in view.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class CustomGeometrySource extends Source {
    private final GeometryTileProvider provider;

    public CustomGeometrySource(String id, GeometryTileProvider provider) {
        super(id);
        this.provider = provider;
    }

    public FeatureCollection querySourceFeatures(LatLngBounds bounds, int zoom) {
        return provider.getFeaturesForBounds(bounds, zoom);
    }
}
