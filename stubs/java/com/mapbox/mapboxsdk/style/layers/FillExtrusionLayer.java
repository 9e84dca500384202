// Stand-in for Mapbox's map SDK (not served by a registry): a fill-extrusion layer.
package com.mapbox.mapboxsdk.style.layers;

public class FillExtrusionLayer extends Layer {
    public FillExtrusionLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    /** The 3-D buildings layer of Mapbox's styles. */
    public FillExtrusionLayer() {
        this("3d-buildings", "composite");
    }
}
