/*
 * Calls markAllAsRead on the list adapter, if one exists.
 */
package app.history4

import app.history.HistoryFeature

object MissedCallsAction : (HistoryFeature) -> Unit {

    override fun invoke(feature: HistoryFeature){
        feature.manager.getListAdapter()?.markAllAsRead()
    }
}
