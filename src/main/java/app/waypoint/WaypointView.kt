/*
 * Form-side contract for store redraws, hiding loading, resource-string errors and resets.
 */
package app.waypoint

import androidx.annotation.StringRes

interface WaypointView {
    fun updateWaypoints(store: WaypointStore)
    fun hideLoading()
    fun showError(@StringRes message: Int)
    fun onReset()
}
