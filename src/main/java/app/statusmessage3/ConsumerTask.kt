package app.statusmessage3

import io.sentry.hints.SubmissionResultHint
import io.sentry.util.HintCallbacks.HintConsumer
import app.main.MainViewModel
import qp.Consumer
import java.io.File
import app.events.FeatureEvent

// Kind 0 feeds feature state updates into a status message presenter; any other kind hands a file to the view model.
class ConsumerTask(val target: Any, val payload: Any, val kind: Int) : Consumer<Any>, HintConsumer<Any> {

    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val self = this.target as StatusMessagePresenter
                val view = this.payload as StatusMessageView
                // The feature event's enabled flag overwrites shortlisted, so toggling the feature
                // re-enables or disables the shortcut.
                self.statusMessage.shortlisted = (t as FeatureEvent).enabled
                self.updateView(view)
            }
            else -> {
                // Every kind except 0 lands here; a mismatched target or payload throws
                // ClassCastException.
                MainViewModel.handleFile(
                    this.target as MainViewModel,
                    this.payload as File,
                    t as SubmissionResultHint
                )
            }
        }
    }
}
