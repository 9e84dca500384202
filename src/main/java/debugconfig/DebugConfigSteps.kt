package debugconfig

import app.log.AppLogger
import app.upload.UserConfigViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

// The steps of the debug user-config screen's send button: a field goes to the selected user as a
// user state config entry (SetField), a "sip_action" field as a notification to that user (SipAction).

internal typealias SetFieldCallable = app.upload.DebugUserTask
typealias SipActionCallable = app.upload.SetUserFieldTask
typealias SetFieldErrorHandler = app.upload.ErrorReporter
typealias SipActionErrorHandler = app.upload.SilentErrorReporter

/** Shows that the field is being sent. */
class SetFieldStartHandler(private val viewModel: UserConfigViewModel) : Consumer<Disposable> {
    override fun accept(d: Disposable) = viewModel.statusLiveData.postValue("Sending config field...")
}

class SipActionStartHandler(private val viewModel: UserConfigViewModel) : Consumer<Disposable> {
    override fun accept(d: Disposable) = viewModel.statusLiveData.postValue("Sending SIP action...")
}

/** Clears the sending status once the send has ended, whichever way (kind 0: the view model). */
class SetFieldCleanupAction(private val target: Any, private val kind: Int) : Action {
    override fun run() = (target as UserConfigViewModel).statusLiveData.postValue("")
}

class SipActionCleanupAction(private val target: Any, private val kind: Int) : Action {
    override fun run() = (target as UserConfigViewModel).statusLiveData.postValue("")
}

/** Logs a completed send. */
object SetFieldCompleteAction : Action {
    override fun run() {
        AppLogger.info { "debug config: field sent" }
    }
}
