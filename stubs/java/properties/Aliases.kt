// Stand-in for Mapbox's map SDK (not served by a registry): its layer property classes under the
// short package the GeoJSON overlay imports.
package properties

typealias PropertyFactory = com.mapbox.mapboxsdk.style.layers.PropertyFactory
typealias DataDrivenPropertyValue<T> = com.mapbox.mapboxsdk.style.layers.PaintPropertyValue<T>
