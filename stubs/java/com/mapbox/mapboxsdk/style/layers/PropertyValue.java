// Stand-in for Mapbox's map SDK (not served by a registry): a named layer property.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public boolean isExpression() {
        return value instanceof com.mapbox.mapboxsdk.style.expressions.Expression;
    }

    @Override
    public String toString() {
        return String.format("%s: %s", name, value);
    }
}
