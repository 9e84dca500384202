// Stand-in for Mapbox's map SDK (not served by a registry): a raster layer.
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {
    public RasterLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    /** Short name of getRasterOpacity. */
    public PropertyValue<Float> e() { return getProperty("raster-opacity"); }

    /** Short name of setRasterOpacityTransition. */
    public void e(TransitionOptions options) {
        setTransition("raster-opacity", options);
    }

    /** Short name of setRasterOpacityTransition. */
    public void f(TransitionOptions options) {
        setTransition("raster-opacity", options);
    }
}
