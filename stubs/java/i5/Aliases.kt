// Stand-in for Mapbox's map SDK (not served by a registry): the layer property names under the
// short names some files use.
package i5

typealias PropertyFactory = com.mapbox.mapboxsdk.style.layers.PropertyFactory
typealias c_2 = com.mapbox.mapboxsdk.style.layers.PropertyFactory
typealias d_2<T> = com.mapbox.mapboxsdk.style.layers.PropertyValue<T>
typealias a_2<T> = com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue<T>
typealias b_2<T> = com.mapbox.mapboxsdk.style.layers.PaintPropertyValue<T>
typealias PaintPropertyValue<T> = com.mapbox.mapboxsdk.style.layers.PaintPropertyValue<T>
