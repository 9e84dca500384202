/*
 * On each rotate step, passes the fragment's bearingOf value for this map to the bearing
 * listener's rotateCompass if a listener is set. Rotate begin and end do nothing.
 */
package app.map8

import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.mapboxsdk.maps.MapboxMap

internal class RotationListener(private val fragment: MapboxMapFragment, private val mapboxMap: MapboxMap) : MapboxMap.OnRotateListener {
    override fun onRotate(detector: RotateGestureDetector) {
        fragment.bearingListener?.rotateCompass(fragment.bearingOf(mapboxMap))
    }

    override fun onRotateBegin(detector: RotateGestureDetector) {}

    override fun onRotateEnd(detector: RotateGestureDetector) {}
}
