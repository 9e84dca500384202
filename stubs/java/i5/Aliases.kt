// Stand-in for Mapbox's map SDK (not served by a registry): the layer property names under the
// short package some files use.
package i5

typealias PropertyFactory = com.mapbox.mapboxsdk.style.layers.PropertyFactory
typealias PaintPropertyValue<T> = com.mapbox.mapboxsdk.style.layers.PaintPropertyValue<T>
