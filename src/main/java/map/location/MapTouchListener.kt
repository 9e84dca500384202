/*
 * Stamps each map touch time into LocationFollower, returning false so the map still handles the
 * gesture.
 */
package map.location

import android.view.MotionEvent
import android.view.View

internal class MapTouchListener(
    val locationFollower: LocationFollower
) : View.OnTouchListener {

    override fun onTouch(
        view: View?,
        event: MotionEvent?
    ): Boolean {
        this.locationFollower.lastTouchMillis = System.currentTimeMillis()

        return false
    }
}
