// Stand-in for Mapbox's map SDK (not served by a registry): a loaded style keeps its sources,
// layers (in drawing order) and images; nothing is drawn. Short names: a/b add images, c add a
// layer, d add above, e add below, f add a source, h/i get a layer, j layers, l sources, m URI,
// n remove a layer, o remove a source.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11";
    public static final String DARK = "mapbox://styles/mapbox/dark-v10";

    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    public Style(String uri) {
        this.uri = uri;
    }

    public interface OnStyleLoaded {
        default void onStyleLoaded(Style style) {
            a(style);
        }

        default void a(Style style) {
            onStyleLoaded(style);
        }
    }

    private final com.mapbox.mapboxsdk.style.light.Light light = new com.mapbox.mapboxsdk.style.light.Light();

    public com.mapbox.mapboxsdk.style.light.Light getLight() { return light; }

    public String getUri() { return uri; }
    public String m() { return uri; }

    public boolean isFullyLoaded() { return true; }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public void f(Source source) { addSource(source); }

    public Source getSource(String id) { return sources.get(id); }

    public List<Source> getSources() { return new ArrayList<>(sources.values()); }
    public List<Source> l() { return getSources(); }

    public boolean removeSource(Source source) { return sources.remove(source.getId()) != null; }
    public boolean removeSource(String id) { return sources.remove(id) != null; }
    public boolean o(Source source) { return removeSource(source); }

    private int indexOf(String id) {
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).getId().equals(id)) return i;
        return -1;
    }

    private void checkNew(Layer layer) {
        if (indexOf(layer.getId()) >= 0) throw new IllegalStateException("Layer " + layer.getId() + " already exists");
    }

    public void addLayer(Layer layer) {
        checkNew(layer);
        layers.add(layer);
    }

    public void c(Layer layer) { addLayer(layer); }

    /** Above the named layer; at the top when it is missing. */
    public void addLayerAbove(Layer layer, String above) {
        checkNew(layer);
        int i = above != null ? indexOf(above) : -1;
        if (i < 0) layers.add(layer); else layers.add(i + 1, layer);
    }

    public void d(Layer layer, String above) { addLayerAbove(layer, above); }

    /** Below the named layer; at the top when it is missing. */
    public void addLayerBelow(Layer layer, String below) {
        checkNew(layer);
        int i = below != null ? indexOf(below) : -1;
        if (i < 0) layers.add(layer); else layers.add(i, layer);
    }

    public void e(Layer layer, String below) { addLayerBelow(layer, below); }

    public Layer getLayer(String id) {
        int i = indexOf(id);
        return i < 0 ? null : layers.get(i);
    }

    public Layer h(String id) { return getLayer(id); }
    public Layer i(String id) { return getLayer(id); }

    public List<Layer> getLayers() { return new ArrayList<>(layers); }
    public List<Layer> j() { return getLayers(); }

    public boolean removeLayer(Layer layer) { return layers.remove(layer); }
    public boolean removeLayer(String id) { return layers.remove(getLayer(id)); }
    public boolean n(Layer layer) { return removeLayer(layer); }

    public void addImage(String name, Bitmap image) { images.put(name, image); }
    public void addImage(String name, Bitmap image, boolean sdf) { addImage(name, image); }
    public void a(String name, Bitmap image, boolean sdf) { addImage(name, image); }

    public void addImages(Map<String, Bitmap> images) { this.images.putAll(images); }
    public void b(Map<String, Bitmap> images) { addImages(images); }

    public Bitmap getImage(String name) { return images.get(name); }
    public void removeImage(String name) { images.remove(name); }
}
