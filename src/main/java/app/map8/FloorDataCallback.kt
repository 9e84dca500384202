/*
 * Stores newly delivered floor plan data on the fragment's settings holder. It then passes that
 * holder's mapView a MapReadyCallback carrying an UpdateStyleLambda for the given style.
 */
package app.map8

import app.floorplan.FloorPlansHolder
import app.log.SilentCrashHandler
import com.mapbox.mapboxsdk.maps.Style

class FloorDataCallback(
    private val fragment: MapboxMapFragment,
    private val style: Style,
) : (FloorPlansHolder) -> Unit {
    override fun invoke(data: FloorPlansHolder) {

        // A null settings drops the data and does nothing else.
        fragment.settings?.let {
            val onSuccess = UpdateStyleLambda(fragment, style)

            it.floorData = data

            try {
                it.mapView.b(
                    MapReadyCallback(
                        it,
                        onSuccess
                    )
                )
            } catch (exception: Exception) {
                // Any exception from b goes to SilentCrashHandler and does not propagate.
                SilentCrashHandler(exception)
            }
        }
    }
}
