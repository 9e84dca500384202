package app.drawer

import app.history.HistoryFeature

object EnableRequestLambda : (HistoryFeature) -> Unit {
    override fun invoke(value: HistoryFeature) {
        // Sets the enabled flag directly on the state object the manager returns.
        value.getManager().getState().enabled = true
    }
}
