// Stand-in for Mapbox's map SDK (not served by a registry): its layer property factory under the
// name the beacon placement map uses.
package app.layerprops

typealias LayerProperties = com.mapbox.mapboxsdk.style.layers.PropertyFactory
