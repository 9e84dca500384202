package app.call

import android.content.Intent
import androidx.annotation.StringRes
import mp.Observable2
import connection2.UsersUpdate
import kotlin.Pair

/**
 * One interface covers ringing, audio routing, view updates and permission checks for a call.
 */
interface CallControls {
    fun startRinging()
    fun stopRinging()
    fun playTone()
    fun acceptCall()
    fun rejectCall()
    fun hangUp()
    fun getNumber(): String

    /**
     * Calling setMuted() with no argument mutes; pass false explicitly to unmute.
     */
    fun setMuted(muted: Boolean = true)
    fun setSpeakerphone(on: Boolean)
    fun setHold(hold: Boolean)
    val isRinging: Boolean
    val isHeld: Boolean

    fun showCaller(caller: String)

    fun startTimer()

    fun showError()

    fun observeSpeaker(): Observable2<Boolean>

    fun observeMute(): Observable2<Boolean>

    fun observeUsers(): Observable2<UsersUpdate>

    /**
     * Emits the same pair shape as CallDashboard.observeLastCall.
     */
    fun observeLastCall(): Observable2<Pair<String, PttState>>

    /**
     * resId must name a string resource; the annotation lets lint flag other resource ids.
     */
    fun getString3(@StringRes resId: Int, vararg args: Any): String

    fun finish()

    fun showWaiting()

    fun showUnavailable()

    fun showConfirmation()

    fun showConnecting()

    fun isVideoEnabled(): Boolean

    fun setVideoEnabled(enabled: Boolean)

    fun handleIntent(intent: Intent): Boolean

    fun resetState()

    fun refreshView()

    fun reconnect()

    fun isAllowed(permission: String): Boolean

    fun requestPermission(permission: String)

    fun setDisplayMode(mode: Int)
    fun enableControls()
    fun disableControls()
    fun isEmergency(): Boolean
    fun stopTimer()
    fun getCallDuration(): Int

    fun showDialpad()
    fun showIncoming()
    fun isSpeakerOn(): Boolean

    fun showMessage(message: String)
    fun clearScreen()
    fun setVolume(value: Int)
    fun isConnected(): Boolean

    fun showReconnecting()

    fun setRecording(active: Boolean)

    fun showDetails()

    fun activate()
    fun setRoute(route: Int, state: Boolean)
    fun setProgress(progress: Int)
    fun setColor(color: Int)
    fun setLabel(label: String)

    fun getAudioMode(): Int
    fun stopRecording()

    fun hideCallInfo()

    fun showRingtone()

    fun hideRingtone()

    fun dismiss()
    fun setIcon(res: Int)

    /** The key receivers' other controls: SOS key released, channel down, end the call, hold, and the USB read loop. */
    fun hideRinging()
    fun closeScreen()
    fun endCall()
    fun hold()
    fun start()
    fun stop()
}
