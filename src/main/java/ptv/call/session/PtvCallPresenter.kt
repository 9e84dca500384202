package ptv.call.session

import androidx.annotation.RequiresApi
import app.call.CallStateMachine
import app.disposables.DisposableBag
import app.feature.FeatureHelper
import app.log.AppLogger
import app.sound.AudioControl
import app.core.LifecyclePresenter
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity
import app.connection2.AppProvider
import app.call9.PtvCallFeature
import reactive.ValueSubject

@RequiresApi
class PtvCallPresenter : LifecyclePresenter() {

    val viewSubject2: FeatureHelper<PtvCallFeature> = FeatureHelper(PtvCallFeature::class.java)

    var activity: TTPtvActivity? = null
    var sessionName = ""
    var isCurrentUser = false
    /**
     * True only while an open screen is being closed for a pending call; finishActivity clears it.
     */
    var finishRequested = false

    private val callService: CallStateMachine? by lazy {
        AppProvider.getComponent(CallStateMachine::class.java)
    }

    var captureState: ValueSubject<Boolean> = ValueSubject.withDefault(false)

    private val callController: AudioControl by lazy {
        // Resolved on first use; throws if no AudioControl component is registered.
        AppProvider.getComponent(AudioControl::class.java)!!
    }

    private val subscriptions = DisposableBag()

    /** The screen's subscriptions while it is bound (cleared when it is paused). */
    val disposables: DisposableBag get() = subscriptions

    init {
        AppLogger.verbose { "init" }
    }

    fun startCall(sessionName: String, isCurrentUser: Boolean) {
        AppLogger.verbose {
            "startCall isCurrentUser=$isCurrentUser viewNull=${activity == null}"
        }
        callController.setPlayback(true, true)
        val act = activity
        // An open call screen is closed first; the new call is launched once it has gone
        if (act != null) {
            this.sessionName = sessionName
            this.isCurrentUser = isCurrentUser
            finishRequested = true
            act.finish()
        } else {
            viewSubject2.whenEnabled { it.launchVideo(sessionName, isCurrentUser) }
        }
    }

    fun connectToSession(sessionName: String, activity: TTPtvActivity) {
        AppLogger.verbose(ConnectSessionLog(sessionName))
        activity.configureCapture(sessionName)
    }

    /** Ends the streams bound to [view] with bindToLifecycle. */
    fun detachView(view: Any) = emitView(view)

    /** The screen's capture is open: the session can be joined (see SessionReadyHandler). */
    fun bindView(cameraCount: Int) {
        AppLogger.verbose { "bindView cameraCount=$cameraCount" }
        captureState.onNext(true)
    }

    /** The stop button, or a capture error: the capture is no longer ready and the call is closed. */
    fun stopCapture() {
        captureState.onNext(false)
        viewSubject2.whenEnabled { it.call.close() }
    }

    fun finishActivity() {
        AppLogger.verbose(FinishLog)
        callController.resetVideoFeature()
        finishRequested = false
        // With no activity, the next startCall launches directly.
        activity = null
        getDisposer().dispose()
    }
}
