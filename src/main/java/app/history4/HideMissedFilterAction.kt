/*
 * Turns the list adapter's filter toggle off, skipping when no adapter exists.
 */
package app.history4

import app.history.HistoryFeature

object HideMissedFilterAction : (HistoryFeature) -> Unit {

    override fun invoke(feature: HistoryFeature){
        feature.manager.getListAdapter()?.toggleFilter(false)
    }
}
