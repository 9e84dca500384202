// Stand-in for Mapbox's map SDK (not served by a registry): the GeoJSON source options under the
// short package some files use.
package j5

typealias GeoJsonOptions = com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
