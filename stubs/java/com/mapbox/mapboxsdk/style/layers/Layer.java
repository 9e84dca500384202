// Stand-in for Mapbox's map SDK (not served by a registry): a style layer keeps its properties,
// filter and transitions; nothing is drawn. Short names: b id, d set properties, e filter or
// transition, f transition.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    private String sourceLayer;
    private Expression filter;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();
    private final Map<String, TransitionOptions> transitions = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() { return id; }
    public String b() { return id; }
    public String getSourceId() { return sourceId; }
    public String getSourceLayer() { return sourceLayer; }
    public void setSourceLayer(String sourceLayer) { this.sourceLayer = sourceLayer; }

    public Expression getFilter() { return filter; }
    public void setFilter(Expression filter) { this.filter = filter; }
    public void e(Expression filter) { setFilter(filter); }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> v : values) properties.put(v.name, v);
    }

    public void d(PropertyValue<?>... values) { setProperties(values); }

    @SuppressWarnings("unchecked")
    public <T> PropertyValue<T> getProperty(String name) {
        PropertyValue<T> v = (PropertyValue<T>) properties.get(name);
        return v != null ? v : new PropertyValue<T>(name, null);
    }

    public PropertyValue<String> getVisibility() {
        PropertyValue<String> v = getProperty("visibility");
        return v.value != null ? v : new LayoutPropertyValue<>("visibility", "visible");
    }

    public TransitionOptions getTransition(String name) { return transitions.get(name); }
    protected void setTransition(String name, TransitionOptions options) { transitions.put(name, options); }
}
