/*
 * Clears the selection on the feature's list adapter, if one exists.
 */
package app.history4

import app.history.HistoryFeature

object ClearAllAction : (HistoryFeature) -> Unit {

    override fun invoke(feature: HistoryFeature) {
        feature.manager.getListAdapter()?.clearSelection()
    }
}
