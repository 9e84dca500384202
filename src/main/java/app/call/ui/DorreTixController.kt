/*
 * Coordinates the video call screen with push-to-talk. bindView stores the activity and registers
 * PttListener with AppProvider, and unbindView reverses both. PttListener flips isCapturing
 * through toggleCapture, which passes a CallType to the feature. startCall launches the video
 * screen directly when none is bound. With a screen bound, it saves the arguments, finishes the
 * activity and leaves the relaunch to unbindView, so the new call's screen opens only after the
 * old one unbinds.
 */
package app.call.ui

import androidx.annotation.RequiresApi
import app.connection2.AppProvider
import app.feature.FeatureHelper
import app.log.AppLogger
import app.dorretix.DorreTixFeature
import app.streaming.VideoCapture
import app.sound.AudioControl
import app.core.LifecyclePresenter
import com.norvivex.flex.features.ptvm_call.ui.view.TTPtvMActivity
import stats.CallStateMachine

@RequiresApi
class DorreTixController : LifecyclePresenter() {
    var isInCallSubject: lq.a_2<Boolean> = lq.a_2.c(false)

    var isCapturing = false
    var isRemoteCall = false

    var activity: TTPtvMActivity? = null

    val disposables = pp.a_2()

    private val callFeatureRef = FeatureHelper(DorreTixFeature::class.java)
    /**
     * Each component is fetched from AppProvider on first use, not when the controller is
     * constructed.
     */
    private val statsManagerLazy = lazy { AppProvider.getComponent(CallStateMachine::class.java) }
    private val audioManagerLazy = lazy { AppProvider.getComponent(AudioControl::class.java) }
    val videoManagerLazy = lazy { AppProvider.getComponent(VideoCapture::class.java) }
    private val serviceLocatorLazy = lazy { AppProvider }
    val pttListener = PttListener()
    /**
     * Set by startCall and consumed once in unbindView, which clears it before relaunching.
     */
    private var activityRestart = false
    /**
     * sessionName and isCurrentUser hold the pending restart's arguments until unbindView passes
     * them to launchVideo.
     */
    private var sessionName = ""
    private var isCurrentUser = false

    init {
        AppLogger.verbose { "init" }
    }

    private fun toggleCapture() {
        AppLogger.verbose(SelectAllAction(this))
        isCapturing = !isCapturing
        callFeatureRef
            .whenEnabled(CallType(this))
    }

    fun startCall(
        sessionName: String,
        isCurrentUser: Boolean
    ) {
        AppLogger.verbose {
            "startCall isCurrentUser=$isCurrentUser viewNull=${activity == null} activityRestart=$activityRestart"
        }
        if (activity != null) {
            this.sessionName = sessionName
            this.isCurrentUser = isCurrentUser
            // isRemoteCall is updated only on the restart path, not when the screen is launched
            // directly.
            isRemoteCall = !isCurrentUser
            activityRestart = true
            activity!!.finish()
        } else {
            callFeatureRef.whenEnabled {
                it.launchVideo(sessionName, isCurrentUser)
            }
        }
    }

    val videoManager: VideoCapture
        get() = videoManagerLazy.value

    /** The call screen is shown: it is the one startCall finishes to restart, and its capture follows PTT. */
    fun bindView(view: TTPtvMActivity) {
        activity = view
        serviceLocatorLazy.value.register(pttListener)
    }

    /** The call screen goes away; a restart that startCall asked for launches the new call's screen. */
    fun unbindView(view: TTPtvMActivity) {
        // The identity check keeps a newer screen bound if an older one unbinds late.
        if (activity === view) activity = null
        serviceLocatorLazy.value.unregister(pttListener)
        if (activityRestart) {
            activityRestart = false
            callFeatureRef.whenEnabled { it.launchVideo(sessionName, isCurrentUser) }
        }
    }

    // Starts capturing when PTT becomes active in mode 1 and stops it when PTT is released in mode 0
    inner class PttListener : app.ptt.SessionListener {
        override fun onStateChanged(holder: app.ptt.PttState) {
            if (holder != null
                && holder.isActive
                && holder.mode == 1
            ) {
                // This guard stops a repeated active state from toggling capture back off.
                if (!isCapturing) {
                    toggleCapture()
                }
            } else if (holder != null
                && !holder.isActive
                && holder.mode == 0
            ) {
                if (isCapturing) {
                    toggleCapture()
                }
            }
        }
    }
}
