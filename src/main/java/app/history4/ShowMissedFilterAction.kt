/*
 * Turns the list adapter's filter toggle on, skipping when no adapter exists.
 */
package app.history4

import app.history.HistoryFeature

object ShowMissedFilterAction : (HistoryFeature) -> Unit {

    override fun invoke(feature: HistoryFeature){
        feature.manager.getListAdapter()?.toggleFilter(true)
    }
}
