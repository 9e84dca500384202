/*
 * Forwards layer ids and a result callback by passing a LayerVisibilityCallback to the fragment's
 * mapView through b.
 */
package app.map8

class RenderedFeaturesQuery(private val fragment: MapboxMapFragment) : (Array<String>, (Any?) -> Unit) -> Unit {
    override fun invoke(layerIds: Array<String>, areVisible: (Any?) -> Unit) {
        // A null mapView means areVisible is never called.
        fragment.mapView?.b(
            LayerVisibilityCallback(
                layerIds,
                areVisible
            )
        )
    }
}
