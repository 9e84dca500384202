/*
 * Map-bound view that shows a status state and receives time updates in Unix seconds.
 */
package app.emergency.view

import status.ViewState
import mvp.MapLifecycle

interface StatusView : MapLifecycle {
    fun showStatus(status: ViewState)

    fun onTimeUpdated(unixtimeSeconds: Long)
}
