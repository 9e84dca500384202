package app.map8

import app.map7.MapActions
import app.settings.AppPreferences
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import kotlin.math.abs

/**
 * Sets up the map once it is ready: loads the venue or the light/dark style,
 * adjusts the UI settings and keeps the compass in sync with the map bearing.
 */
internal class StyleLoadCallback(private val fragment: MapboxMapFragment) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        (fragment.parentFragment as? MapActions)?.hideControls()

        // In calterix mode the style comes from the view model's stream, and the subscription is
        // handed to the fragment's disposables.
        if (fragment.arguments?.getBoolean("calterix") == true) {
            val styleLoadedHandler = MapboxMapFragment.StyleLoadedHandler(fragment, mapboxMap)
            fragment.addDisposable(
                fragment.calterixViewModel.s.subscribe(
                    { styleLoadedHandler(it) },
                    { MapboxMapFragment.LocationErrorLogger(it) }
                )
            )
        } else {
            // Night mode picks the dark style; a missing or false argument picks streets.
            val styleUrl =
                if (fragment.arguments?.getBoolean("night_mode") == true) "mapbox://styles/mapbox/dark-v10"
                else "mapbox://styles/mapbox/streets-v11"

            // A missing or wrongly typed lighting_color argument falls back to DEFAULT.
            val ledColor = fragment.arguments?.getSerializable("lighting_color") as? AppPreferences.LedColor
                    ?: AppPreferences.LedColor.DEFAULT

            mapboxMap.u(styleUrl, BuildingsStyleLoader(fragment, ledColor, mapboxMap))

        }

        val uiSettings = mapboxMap.uiSettings
        uiSettings.h(false)
        val rotationListener = RotationListener(fragment, mapboxMap)
        mapboxMap.addOnRotateListener(rotationListener)
        // Compass angle from the bearing: bearing 90 gives 270, and bearing 0 gives 0.
        fragment.bearingListener?.rotateCompass(abs((360.0 - mapboxMap.cameraPosition.bearing) % 360.0).toFloat())
    }
}
