// Stand-in for Mapbox's map SDK (not served by a registry): a GeoJSON source keeps its features
// (parsed with the GeoJSON library) for the map's feature queries; nothing is drawn.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {
    private final GeoJsonOptions options;
    private FeatureCollection features = FeatureCollection.fromFeatures(new ArrayList<Feature>());

    public GeoJsonSource(String id) {
        this(id, (GeoJsonOptions) null);
    }

    public GeoJsonSource(String id, GeoJsonOptions options) {
        super(id);
        this.options = options;
    }

    public GeoJsonSource(String id, String geoJson) {
        this(id);
        setGeoJson(geoJson);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        this(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, FeatureCollection features, GeoJsonOptions options) {
        this(id, options);
        setGeoJson(features);
    }

    public GeoJsonOptions getOptions() {
        return options;
    }

    public void setGeoJson(FeatureCollection features) {
        this.features = features != null ? features : FeatureCollection.fromFeatures(new ArrayList<Feature>());
    }

    /** Short name of setGeoJson(FeatureCollection) that some callers use. */
    public void c(FeatureCollection features) {
        setGeoJson(features);
    }

    public void setGeoJson(Feature feature) {
        setGeoJson(FeatureCollection.fromFeature(feature));
    }

    public void setGeoJson(Geometry geometry) {
        setGeoJson(Feature.fromGeometry(geometry));
    }

    /** A FeatureCollection, a Feature or a bare geometry in JSON. */
    public void setGeoJson(String json) {
        String type = new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("type").getAsString();
        if ("FeatureCollection".equals(type)) {
            setGeoJson(FeatureCollection.fromJson(json));
        } else if ("Feature".equals(type)) {
            setGeoJson(Feature.fromJson(json));
        } else {
            setGeoJson(Feature.fromJson("{\"type\":\"Feature\",\"geometry\":" + json + "}"));
        }
    }

    public FeatureCollection getFeatureCollection() {
        return features;
    }

    /**
     * The leaves of a cluster (short name of getClusterLeaves): this stand-in clusters nothing, so
     * a cluster holds the features that stand at its point.
     */
    public FeatureCollection a(Feature cluster) {
        List<Feature> leaves = new ArrayList<>();
        List<Feature> list = features.features();
        if (list != null && cluster != null && cluster.geometry() != null) {
            for (Feature feature : list) {
                if (cluster.geometry().equals(feature.geometry())) leaves.add(feature);
            }
        }
        return FeatureCollection.fromFeatures(leaves);
    }

    public List<Feature> querySourceFeatures(Expression filter) {
        List<Feature> list = features.features();
        return list != null ? new ArrayList<>(list) : Collections.<Feature>emptyList();
    }
}
