package app.call

import android.content.Context
import android.content.Intent
import app.channel.PlaylistView
import app.channelmute.ChannelMuteControl
import app.channels.ChannelListPresenter
import app.chat.mute.MuteActionProvider
import app.connection2.AppProvider
import app.emergency11.EmergencyController
import app.emergency9.EmergencyApi
import app.feature.FeatureHelper
import app.feature.MenuHost
import app.model.AUDIO_INPUT_BLUETOOTH
import app.model.AUDIO_INPUT_BUILT_IN
import app.model.AUDIO_INPUT_WIRED
import app.model.Channel2
import app.mute.MuteController
import app.navigation.Navigator
import app.profilestate.SensorCheckPresenter
import app.sound.AudioControl
import app.speech.SpeechController
import app.wallpaper.LiveWallpaperPlugin
import app.welsafen.WelsaFenFeature
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.LauncherHook
import feature.users.UserListFeature
import valviro.checks.EmergencyCallTest
import valviro.checks.SensorCheck

// The names ButtonController (the hardware keys) calls on other parts' classes, as those classes
// do the work.

/** Whether a headset's answer key also stops a running emergency. */
fun AppPreferences.stopEmergencyOnHeadsetAnswer() = preferences.getBoolean("stop_emergency_on_headset_answer", false)

/** Volume-down is the PTT key (the volume-key handler's first flag). */
fun AppPreferences.isHardwareOptionEnabled() = isVolumeDownPtt()

/** '#' is the PTT key (the volume-key handler's second flag). */
fun AppPreferences.isSecondHardwareOptionEnabled() = isPoundAsPtt()

/** Repeated scans of the same NFC tag within a second are dropped. */
fun AppPreferences.isNfcScanDebounceEnabled() = preferences.getBoolean("nfc_scan_debounce", true)

/** The audio input in use, as the audio engine reports it. */
val AudioControl.selectedInput: Int
    get() = when {
        isBluetoothHeadsetActive() -> AUDIO_INPUT_BLUETOOTH
        isWiredHeadsetOn() -> AUDIO_INPUT_WIRED
        else -> AUDIO_INPUT_BUILT_IN
    }

val PlaylistView.currentChannel: Channel2 get() = getCurrentItem()

/** Selects the channel at the 0-based position of the channel list; other positions do nothing. */
fun PlaylistView.selectChannel(index: Int) {
    val channels = getChannels()
    if (index in channels.indices) select(channels[index].id)
}

fun ChannelListPresenter.channelDown(respectSetting: Boolean) = subscribeActive(respectSetting)

fun ChannelListPresenter.channelUp(respectSetting: Boolean) = subscribeInactive(respectSetting)

val ChannelListPresenter.channelManager: PlaylistView get() = AppProvider.getComponent(PlaylistView::class.java)

fun SpeechController.speak(text: String) = speakText(text)

fun SpeechController.speakChannelName(name: String) = announce(name)

/** A scanned NFC tag is a guard tour code of type NFC. */
fun WelsaFenFeature.processTag(tag: String) = onCodeScanned(tag, GuardMode.NFC.name)

/** The enabled feature, once it is enabled. */
fun <F : MenuHost> FeatureHelper<F>.observe() = observeFeature()

fun EmergencyController.emergencyStarted() = observeEmergencyActive()

/** The lone-worker state stream of the emergency API. */
fun EmergencyApi.states() = observeUserProperties()

fun UserListFeature.getIntent(context: Context): Intent = createIntent(context)

fun LauncherHook.getIntent(context: Context): Intent = createLaunchIntent(context)

fun Navigator.isDialogShown(screen: Class<out androidx.fragment.app.Fragment>) = isShown(screen)

val MuteActionProvider.muteController: ChannelMuteControl? get() = audioSession?.let { ChannelMuteControl(it) }

fun MuteController.muteAudioInput() = getMuteButtonPresenter().onUpdate()

/** The sensor check that the plugin runs, if any. */
val LiveWallpaperPlugin.session: SensorCheckPresenter? get() = presenter

/** The step the sensor check is at. */
val SensorCheckPresenter.state: SensorCheck? get() = viewState.currentTest

/** The SOS key confirms the emergency call step: its countdown ends at once. */
fun SensorCheck.confirm() {
    (this as? EmergencyCallTest)?.remainingTicks?.set(0)
}

/** The individual call's controls. */
val app.bridevel.CallManager2.callManager: app.calldialog2.BrideVelFeature get() = callController

fun app.calldialog2.BrideVelFeature.cancelActiveCall() = hangUp()

/** The key answered the ringing call (either way): its dialog closes. */
fun app.calldialog2.BrideVelFeature.setRingingAccepted(accepted: Boolean) = dismissDialog()

/** The individual call that rings. */
val app.bridevel.CallManager2.ringing: Ringing get() = Ringing(callController)

class Ringing(private val controller: app.calldialog2.BrideVelFeature) {
    fun accept() {
        controller.callState?.user?.let { controller.acceptCall(it) }
    }

    fun cancel() {
        controller.callState?.user?.let { controller.rejectCall(it) }
    }
}
