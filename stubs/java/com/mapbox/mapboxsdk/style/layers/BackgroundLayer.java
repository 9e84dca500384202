// Stand-in for Mapbox's map SDK (not served by a registry): a background layer.
package com.mapbox.mapboxsdk.style.layers;

public class BackgroundLayer extends Layer {
    public BackgroundLayer(String id) {
        super(id, null);
    }

    public void setBackgroundOpacityTransition(TransitionOptions options) {
        setTransition("background-opacity", options);
    }

    /** Short name of setBackgroundOpacityTransition. */
    public void e(TransitionOptions options) { setBackgroundOpacityTransition(options); }
}
