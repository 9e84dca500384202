/*
 * Handles a failed map load. It logs the message lazily through StyleErrorMessage and shows a
 * toast when e1() returns a receiver. It then calls u on the map with the dark-v10 or streets-v11
 * style URL, chosen by the fragment's night_mode argument, plus a StyleCameraCallback.
 */
package app.map8

import app.log.AppLogger
import app.util.showToast
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.norvivex.flex.ctech.R

class StyleLoadErrorListener(
    private val fragment: MapboxMapFragment,
    private val map: MapboxMap,
) : MapView.OnDidFailLoadingMapListener {
    override fun onDidFailLoadingMap(message: String) {
        AppLogger.debug(StyleErrorMessage(message))

        fragment.e1()?.let {
            it.showToast(R.string.map_calterix_invalid_style_url_error, 0)
        }

        // A null bundle or a missing key picks streets-v11.
        val prefersDarkMode = fragment.k_3?.getBoolean("night_mode") ?: false

        map.u(
            if (prefersDarkMode) "mapbox://styles/mapbox/dark-v10" else "mapbox://styles/mapbox/streets-v11",
            StyleCameraCallback(fragment, map)
        )
    }
}
