/*
 * Maps call-screen names onto abstract hardware-key and menu operations. Each default method and
 * getter here just forwards to one other member, which for all but onP1 is an abstract one below.
 * An implementer therefore supplies only those abstract members, and each call-facing name behaves
 * exactly as its target does. Several names share one target: for example, rejectCall and endCall
 * both run cancelActiveCall. Overloads are chosen only by their argument lists.
 */
package app.call

import android.content.Intent
import androidx.annotation.StringRes
import io.reactivex.Observable
import app.input.HardwareEvent
import connection2.ConnectionInfo
import connection2.UsersUpdate
import kotlin.Pair

interface CallControls {
    fun startRinging() = openMainMenu()
    fun stopRinging() = closeMainMenu()
    fun playTone() = acceptRinging()
    fun acceptCall() = toggleEmergencyUp()
    fun rejectCall() = cancelActiveCall()
    /**
     * Resolves to the no-argument pttOff, as stop does; setVolume instead reaches the pttOff(Int)
     * overload, passing the volume as its type.
     */
    fun hangUp() = pttOff()
    fun getNumber(): String = getSlk()

    /**
     * Called with no argument, this runs toggleEmergency(true); it reaches the one-Boolean
     * overload, not the (Int, Boolean) one that setRoute uses.
     */
    fun setMuted(muted: Boolean = true) = toggleEmergency(muted)
    fun setSpeakerphone(on: Boolean) = onKnobToggle(on)
    fun setHold(hold: Boolean) = toggleCallRequest(hold)
    /**
     * Both getters call their target on every read; nothing is cached, so two reads can differ if
     * the implementation's answer changes.
     */
    val isRinging: Boolean get() = useHardwareIntentsYellow()
    val isHeld: Boolean get() = isKyoceraButtonsAssigned()

    fun showCaller(caller: String) = onNfcTagScanned(caller)

    fun startTimer() = answerBrideVelByHeadset()

    fun showError() = channelUp()

    fun observeSpeaker(): Observable<Boolean> = lwpEmergencyStarted()

    fun observeMute(): Observable<Boolean> = isEmergencyStarted()

    fun observeUsers(): Observable<UsersUpdate> = currentTalker()

    fun observeLastCall(): Observable<Pair<String, PttState>> = currentTalker()

    /**
     * The spread operator passes each element of args as its own format argument, so
     * getString3(id, "a", 3) hands getString two arguments; passing args without the spread would
     * hand it one array.
     */
    fun getString3(@StringRes resId: Int, vararg args: Any): String = getString(resId, *args)

    fun finish() = forceToggleEmergencyUp()

    fun showWaiting() = openUserListSearch()

    fun showUnavailable() = openRsmWarning()

    fun showConfirmation() = openHistoryList()

    fun showConnecting() = openUserList()

    fun isVideoEnabled(): Boolean = isHardwareOptionEnabled()

    fun setVideoEnabled(enabled: Boolean) = logout(enabled)

    fun handleIntent(intent: Intent): Boolean = muteAudioInput(intent)

    fun resetState() = cancelRinging()

    fun refreshView() = openJalteVik()

    fun reconnect() = stopEmergency()

    fun isAllowed(permission: String): Boolean = bringToForeground(permission)

    fun requestPermission(permission: String) = broadcastAction(permission)

    fun setDisplayMode(mode: Int) = changeChannel(mode)
    fun enableControls() = volumeUp()
    fun disableControls() = volumeDown()
    fun isEmergency(): Boolean = isSecondaryPttPressed()
    fun stopTimer() = openChatFeature()
    fun getCallDuration(): Int = primaryCustomButtonType()

    fun showDialpad() = callDispatcher()
    fun showIncoming() = callUserDirect()
    fun isSpeakerOn(): Boolean = isPttPressed()

    fun showMessage(message: String) = onWelsaFenScanFailed(message)
    fun clearScreen() = clearBackStack()
    fun setVolume(value: Int) = pttOff(value)
    fun isConnected(): Boolean = isSecondHardwareOptionEnabled()

    fun showReconnecting() = openMapFeature()

    fun setRecording(active: Boolean) = toggleEmergencyCallRequest(active)

    fun showDetails() = sensorCheckSos()

    fun activate() = openMainActivity()
    fun setRoute(route: Int, state: Boolean) = toggleEmergency(route, state)
    /**
     * setProgress and setIcon reach the Int overloads of channelUp and channelDown, while
     * showError, nextChannel, closeScreen and previousChannel reach their no-argument forms.
     */
    fun setProgress(progress: Int) = channelUp(progress)
    fun setColor(color: Int) = pttOn(color)
    fun setLabel(label: String) = showToast(label)

    fun getAudioMode(): Int = secondaryCustomButtonType()
    fun stopRecording() = pronounceCurrentChannelName()

    fun hideCallInfo() = volumeDown()

    fun showRingtone() = muteToggleCurrentChannel()

    /**
     * Shares onKyoceraButtonsAssigned with hold, just as acceptCall shares toggleEmergencyUp with
     * hideRinging, so changing either target changes both names.
     */
    fun hideRingtone() = onKyoceraButtonsAssigned()

    fun dismiss() = pttOn()
    fun setIcon(res: Int) = channelDown(res)

    /** The key receivers' other controls: SOS key released, channel down, end the call, hold, the USB read loop, the P1 key, the camera PTT key and the channel knob. */
    fun hideRinging() = toggleEmergencyUp()
    fun closeScreen() = channelDown()
    fun endCall() = cancelActiveCall()
    fun hold() = onKyoceraButtonsAssigned()
    fun start() = pttOn()
    fun stop() = pttOff()
    /**
     * Goes through two forwards: stopRinging, whose default runs closeMainMenu, so an implementer
     * that overrides stopRinging also changes onP1.
     */
    fun onP1() = stopRinging()
    fun startCall() = pttOn()
    fun nextChannel() = channelUp()
    fun previousChannel() = channelDown()

    /** The hardware-key facade as ButtonController implements it; the names above are its callers' names for these. */
    fun onKyoceraButtonsAssigned()
    /**
     * Together with onKyoceraButtonsAssigned, these abstract members are all an implementing class
     * must supply; every default above ends in one of them.
     */
    fun isKyoceraButtonsAssigned(): Boolean
    fun clearBackStack()
    fun cancelActiveCall()
    fun isSecondaryPttPressed(): Boolean
    fun answerBrideVelByHeadset()
    fun openUserListSearch()
    fun acceptRinging()
    fun toggleEmergencyCallRequest(flag: Boolean)
    fun toggleCallRequest(flag: Boolean)
    fun toggleEmergency(type: Int, flag: Boolean)
    fun muteAudioInput(intent: Intent): Boolean
    /**
     * pttOn and pttOff each come in an Int form and a no-argument form; keep both signatures,
     * since the defaults above bind to them by argument list.
     */
    fun pttOn(type: Int)
    fun pttOff()
    fun pttOff(type: Int)
    fun pttOn()
    fun isPttPressed(): Boolean
    fun useHardwareIntentsYellow(): Boolean
    fun toggleEmergencyUp()
    fun callUserDirect()
    fun callDispatcher()
    fun openMainMenu()
    fun closeMainMenu()
    fun toggleEmergency(flag: Boolean)
    fun volumeUp()
    fun volumeDown()
    fun onKnobToggle(channelControl: Boolean)
    fun openRsmWarning()
    fun openHistoryList()
    fun openUserList()
    fun openJalteVik()
    fun stopEmergency()
    fun isHardwareOptionEnabled(): Boolean
    fun isSecondHardwareOptionEnabled(): Boolean
    fun openChatFeature()
    fun openMapFeature()
    fun onNfcTagScanned(nfcTag: String)
    fun onWelsaFenScanFailed(error: String)
    fun logout(internalLogout: Boolean)
    fun pronounceCurrentChannelName()
    fun openMainActivity()
    fun primaryCustomButtonType(): Int
    fun secondaryCustomButtonType(): Int
    fun changeChannel(channel: Int)
    fun isEmergencyStarted(): Observable<Boolean>
    fun lwpEmergencyStarted(): Observable<Boolean>
    fun hardwareEvents(): Observable<HardwareEvent>
    fun observeState(): Observable<ConnectionInfo>
    fun currentTalker(): Observable<Pair<String, PttState>>
    fun cancelRinging()
    fun forceToggleEmergencyUp()
    fun channelUp()
    fun channelDown()
    fun muteToggleCurrentChannel()
    fun bringToForeground(action: String): Boolean
    fun sensorCheckSos()
    fun broadcastAction(action: String)
    fun getSlk(): String
    fun channelDown(type: Int)
    fun channelUp(type: Int)
    /**
     * Receives getString3's arguments already spread, so formatArgs holds the individual values
     * rather than one nested array.
     */
    fun getString(resId: Int, vararg formatArgs: Any): String
    fun showToast(text: String)
}
