/*
 * Holds one style and, when invoked, passes it to the fragment's floorPlanViewModel.onStyleLoaded;
 * FloorDataCallback creates it.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.Style

class UpdateStyleLambda(
    private val fragment: MapboxMapFragment,
    private val style: Style,
) : () -> Unit {
    override fun invoke() {
        fragment.floorPlanViewModel.onStyleLoaded(style)
    }
}
