// Stand-in for Mapbox's map SDK (not served by a registry): makes layer properties, under their
// names and the short names the code calls.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyFactory {
    public static <T> PropertyValue<T> circleColor(T value) { return new PaintPropertyValue<>("circle-color", value); }
    public static <T> PropertyValue<T> a(T value) { return circleColor(value); }
    public static <T> PropertyValue<T> circleRadius(T value) { return new PaintPropertyValue<>("circle-radius", value); }
    public static <T> PropertyValue<T> b(T value) { return circleRadius(value); }
    public static <T> PropertyValue<T> circleStrokeColor(T value) { return new PaintPropertyValue<>("circle-stroke-color", value); }
    public static <T> PropertyValue<T> c(T value) { return circleStrokeColor(value); }
    public static <T> PropertyValue<T> circleStrokeWidth(T value) { return new PaintPropertyValue<>("circle-stroke-width", value); }
    public static <T> PropertyValue<T> d(T value) { return circleStrokeWidth(value); }
    public static <T> PropertyValue<T> fillColor(T value) { return new PaintPropertyValue<>("fill-color", value); }
    public static <T> PropertyValue<T> e(T value) { return fillColor(value); }
    public static <T> PropertyValue<T> iconImage(T value) { return new LayoutPropertyValue<>("icon-image", value); }
    public static <T> PropertyValue<T> h(T value) { return iconImage(value); }
    public static <T> PropertyValue<T> iconOffset(T value) { return new LayoutPropertyValue<>("icon-offset", value); }
    public static <T> PropertyValue<T> i(T value) { return iconOffset(value); }
    public static <T> PropertyValue<T> lineColor(T value) { return new PaintPropertyValue<>("line-color", value); }
    public static <T> PropertyValue<T> j(T value) { return lineColor(value); }
    public static <T> PropertyValue<T> lineWidth(T value) { return new PaintPropertyValue<>("line-width", value); }
    public static <T> PropertyValue<T> k(T value) { return lineWidth(value); }
    public static <T> PropertyValue<T> iconOpacity(T value) { return new PaintPropertyValue<>("icon-opacity", value); }
    public static <T> PropertyValue<T> symbolSortKey(T value) { return new LayoutPropertyValue<>("symbol-sort-key", value); }
    public static <T> PropertyValue<T> l(T value) { return symbolSortKey(value); }
    public static <T> PropertyValue<T> textAnchor(T value) { return new LayoutPropertyValue<>("text-anchor", value); }
    public static <T> PropertyValue<T> n(T value) { return textAnchor(value); }
    public static <T> PropertyValue<T> textColor(T value) { return new PaintPropertyValue<>("text-color", value); }
    public static <T> PropertyValue<T> o(T value) { return textColor(value); }
    public static <T> PropertyValue<T> textField(T value) { return new LayoutPropertyValue<>("text-field", value); }
    public static <T> PropertyValue<T> p(T value) { return textField(value); }
    public static <T> PropertyValue<T> textHaloColor(T value) { return new PaintPropertyValue<>("text-halo-color", value); }
    public static <T> PropertyValue<T> q(T value) { return textHaloColor(value); }
    public static <T> PropertyValue<T> textHaloWidth(T value) { return new PaintPropertyValue<>("text-halo-width", value); }
    public static <T> PropertyValue<T> r(T value) { return textHaloWidth(value); }
    public static <T> PropertyValue<T> textOffset(T value) { return new LayoutPropertyValue<>("text-offset", value); }
    public static <T> PropertyValue<T> t(T value) { return textOffset(value); }
    public static <T> PropertyValue<T> textSize(T value) { return new LayoutPropertyValue<>("text-size", value); }
    public static <T> PropertyValue<T> u(T value) { return textSize(value); }
    public static <T> PropertyValue<T> visibility(T value) { return new LayoutPropertyValue<>("visibility", value); }
    public static <T> PropertyValue<T> v(T value) { return visibility(value); }
    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) { return new LayoutPropertyValue<>("icon-ignore-placement", value); }
    /** iconIgnorePlacement(true). */
    public static PropertyValue<Boolean> f() { return iconIgnorePlacement(true); }
    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) { return new LayoutPropertyValue<>("icon-allow-overlap", value); }
    /** iconAllowOverlap(true). */
    public static PropertyValue<Boolean> g() { return iconAllowOverlap(true); }
    public static PropertyValue<Boolean> textIgnorePlacement(Boolean value) { return new LayoutPropertyValue<>("text-ignore-placement", value); }
    /** textIgnorePlacement(true). */
    public static PropertyValue<Boolean> m() { return textIgnorePlacement(true); }
    public static PropertyValue<Boolean> textAllowOverlap(Boolean value) { return new LayoutPropertyValue<>("text-allow-overlap", value); }
    /** textAllowOverlap(true). */
    public static PropertyValue<Boolean> s() { return textAllowOverlap(true); }
    /** textAllowOverlap(true). */
    public static PropertyValue<Boolean> textAllowOverlap() { return textAllowOverlap(true); }
    public static <T> PropertyValue<T> textFont(T value) { return new LayoutPropertyValue<>("text-font", value); }
}
