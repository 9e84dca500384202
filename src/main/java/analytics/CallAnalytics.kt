package analytics

import app.log.AppLogger
import events.ServiceHandle

/**
 * Counts the calls by kind (one other user or a group) and the changes of the current call user,
 * for the app's usage report. The ServiceHub hands out one instance.
 */
class CallAnalytics : ServiceHandle {

    var singleCalls = 0
        private set
    var groupCalls = 0
        private set
    var userChanges = 0
        private set

    fun onSingleCall() {
        singleCalls++
        AppLogger.info { "analytics: single call ($singleCalls)" }
    }

    fun onGroupCall() {
        groupCalls++
        AppLogger.info { "analytics: group call ($groupCalls)" }
    }

    fun onUserChanged() {
        userChanges++
        AppLogger.info { "analytics: call user changed ($userChanges)" }
    }
}
