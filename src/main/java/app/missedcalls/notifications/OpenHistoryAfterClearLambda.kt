/*
 * Deletes the journal entry for the given id unless the id is -1, and only when a journal manager
 * is present. It then opens missed calls in the history feature when that feature is enabled.
 */
package app.missedcalls.notifications

import app.feature.FeatureHelper
import app.history.HistoryFeature

class OpenHistoryAfterClearLambda(private val notificationId : Int, private val owner : AdapterCallbackTwo) : Function0<Unit> {
    override fun invoke() {
        if (notificationId != -1) {
            owner.getJournalManager()?.deleteEntry(notificationId)
        }

        val historyFeature = FeatureHelper(HistoryFeature::class.java)
        historyFeature.whenEnabled { it ->
            it.manager.showMissedCalls(notId = notificationId)
        }
    }
}
