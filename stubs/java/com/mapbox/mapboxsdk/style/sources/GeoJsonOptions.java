// Stand-in for Mapbox's map SDK (not served by a registry): clustering options of a GeoJSON
// source (a cluster, b max zoom, c cluster property, d radius).
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import java.util.HashMap;

public class GeoJsonOptions extends HashMap<String, Object> {

    public GeoJsonOptions withCluster(boolean cluster) {
        put("cluster", cluster);
        return this;
    }

    public GeoJsonOptions a() {
        return withCluster(true);
    }

    public GeoJsonOptions withClusterMaxZoom(int zoom) {
        put("clusterMaxZoom", zoom);
        return this;
    }

    public GeoJsonOptions b(int zoom) {
        return withClusterMaxZoom(zoom);
    }

    public GeoJsonOptions withClusterRadius(int radius) {
        put("clusterRadius", radius);
        return this;
    }

    public GeoJsonOptions d(int radius) {
        return withClusterRadius(radius);
    }

    @SuppressWarnings("unchecked")
    public GeoJsonOptions withClusterProperty(String name, Expression map, Expression reduce) {
        HashMap<String, Object[]> properties = (HashMap<String, Object[]>) computeIfAbsent("clusterProperties", k -> new HashMap<String, Object[]>());
        properties.put(name, new Object[] {reduce.toArray(), map.toArray()});
        return this;
    }

    public GeoJsonOptions c(String name, Expression map, Expression reduce) {
        return withClusterProperty(name, map, reduce);
    }
}
