/*
 * Turns hardware button presses, knob turns, NFC scans and configured intents into app actions:
 * push-to-talk, emergency, channel switching, muting, ringing and screen navigation. Most typed
 * button methods first check whether a local hardware audio input is selected and the type is 1, 2
 * or 4. If so, they call isHardwareIntentAllowed, which broadcasts a matching BT or RSM intent and
 * may consume the press. Otherwise the press goes on to PttController, the emergency helper or the
 * channels feature. Feature work is handed to withFeature blocks, navigation leaves as broadcasts
 * or activity starts, and state queries return Rx Observables.
 */
package app.call

import android.content.Intent
import android.os.Build
import android.widget.Toast
import app.callrequest.CallRequestFeature
import app.callrequest.EmergencyCallRequestFeature
import app.channel.ChannelManager
import app.channelmute.MuteFeature
import app.channels.ChannelsFeature
import app.chat7.ChatFeature
import app.config.ConfigurationStore
import app.core.applicationContext
import app.core.resolve
import app.dialog.DialogManager
import app.evreza.TeloKeyReceiver
import app.emergency11.EmergencyController
import app.emergency.EmergencyFeatureHelper
import app.emergency9.EmergencyApi
import app.eventbus.EventBus
import app.events.Event
import app.feature.Feature
import app.feature.FeatureHelper
import app.feature.FeatureInjector
import app.foreground.ForegroundFeature
import app.welsafen.WelsaFenFeature
import app.hardware.HardwareEventSource
import app.bridevel.BrideVelFeature
import app.input.HardwareEvent
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map5.MapFeature
import app.model.isLocalHardwareInput
import app.mute.AudioInputMuteFeature
import app.mute.SelectIntentDialog
import app.ptt.PttController
import app.sensorcheck.SensorCheckFeature
import app.sensorstate.SosCheckState
import app.sound.AudioControl
import app.speech.SpeechController
import app.system.intentAsString
import app.system.runOnMainThread
import app.system.startServiceCompat
import app.talk.DefaultTalkerSource
import app.talk.TalkerSource
import app.talk.TalkerState
import feature.users.UserListFeature
import app.util.matchesAnyModel
import app.util.sendInnerSecureBroadcast
import app.util.sendLocalBroadcast
import app.util.sendSecureBroadcast
import app.util.showToastText
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.MainActivityHelper
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.hardware.mediabutton.RsmWarningDialog
import app.contacts.AudioInputManager
import connection2.ConnectionInfo
import connection2.ConnectionManager
import io.reactivex.Observable
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Manages hardware buttons and hardware intents.
 */
class ButtonController : CallControls, KoinComponent {

    /**
     * Only sets the in-memory flag. Nothing here writes it back to preferences, so a new instance
     * again starts from the stored value read into assigned.
     */
    override fun onKyoceraButtonsAssigned() {
        assigned = true
    }

    override fun isKyoceraButtonsAssigned(): Boolean {
        return assigned
    }

    override fun clearBackStack() {
        sendAppAction("com.norvivex.flex.app.CLEAR_BACK_STACK")
    }

    override fun cancelActiveCall() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} cancelActiveCall" }
        // The cancel is delegated to the call manager of the feature behind launcherHook.
        launcherHook
            .withFeature {
                it.callManager.cancelActiveCall()
            }
    }

    override fun isSecondaryPttPressed(): Boolean {
        // Queries PttController with key index 2, while isPttPressed() below reads its property
        // without an index.
        return pttController.isPttPressed(2)
    }

    override fun answerBrideVelByHeadset() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} answerBrideVelByHeadset" }
        // The event is fired before the optional emergency stop, so subscribers see the headset
        // answer even when stopEmergencyOnHeadsetAnswer is off.
        eventRelay.fire(AnswerByHeadsetEvent())
        if (sessionSettings.stopEmergencyOnHeadsetAnswer()) {
            emergencyHelper.stopEmergency()
        }
    }

    override fun openUserListSearch() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} openUserListSearch" }
        userListBus
            .withFeature { feature ->
                val context = feature.context
                // With no context, no activity starts and nothing is logged.
                if (context != null) {
                    val intent = feature.getIntent(context)
                    // The extra asks the user list screen to open with its search active.
                    intent.putExtra("open_user_list_search", true)
                    context.startActivity(intent)
                }
            }
    }

    override fun acceptRinging() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} acceptRinging" }
        // Ringing is accepted first, then the call manager's accepted flag is set to true;
        // cancelRinging mirrors this with cancel and false.
        launcherHook
            .withFeature { it.ringing.accept(); it.callManager.setRingingAccepted(true) }
    }

    override fun toggleEmergencyCallRequest(flag: Boolean) {
        AppLogger.verbose {
            "${Build.MANUFACTURER} model=${Build.MODEL} toggleEmergencyCallRequest $flag"
        }
        // The flag is only logged: knob event 1 always toggles the emergency call request.
        dispatchKnobEvent(1)
    }

    override fun toggleCallRequest(flag: Boolean) {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} toggleCallRequest $flag" }
        // The flag is only logged: knob event 0 always toggles the call request.
        dispatchKnobEvent(0)
    }

    override fun toggleEmergency(type: Int, flag: Boolean) {
        AppLogger.verbose { "=> ${Build.MANUFACTURER} model=${Build.MODEL} toggleEmergency type=$type" }
        // With a local hardware input and type 1, 2 or 4, the press is first offered as an intent.
        // Types 1 and 4 use code 3 (BT_SOS_DOWN) and type 2 uses code 9 (RSM_SOS_DOWN). The &&
        // chain short-circuits, so the broadcast inside isHardwareIntentAllowed only happens after
        // both earlier checks pass. If it returns true, the press stops here.
        if (isLocalHardwareInput(audioInputManager.selectedInput)
            && listOf(1, 2, 4).contains(type)
            && isHardwareIntentAllowed(if (!listOf(1, 4).contains(type)) 9 else 3)
        ) {
            AppLogger.verbose { "<= toggleEmergency processLocalHardwareIntentAudioInput $type" }
            return
        }
        // Only types 5 and 6 pass true as the first argument; for example, type 3 passes false.
        val contains = listOf(5, 6).contains(type)
        emergencyHelper.toggleEmergency(contains, flag)
    }

    override fun muteAudioInput(intent: Intent): Boolean {
        // Throws a NullPointerException for an intent without an action, before any other check
        // runs.
        intent.action!!
        val intentAsString = intentAsString(intent)
        // While the select-intent dialog is open, every intent is reported as handled and nothing
        // is muted.
        if (SelectIntentDialog.isStarted) {
            AppLogger.verbose { "muteAudioInput select intent dialog started" }
            return true
        }
        // The intent's string form must exactly equal one entry of the semicolon-separated
        // muteActions setting; with "a;b" only "a" or "b" match. This is only checked while a
        // local hardware input is selected.
        val intentHandled = isLocalHardwareInput(audioInputManager.selectedInput)
            && sessionSettings.muteActions().split(";").any { intentAsString == it }

        if (intentHandled) {
            AppLogger.verbose { "muteAudioInput use action=$intent muteAction=${sessionSettings.muteActions()}\"" }
            audioInputBus.withFeature { it.muteAudioInput() }
        }

        return intentHandled
    }

    override fun pttOn(type: Int) {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} pttOn type=$type" }
        // Types 1 and 4 use code 1 (BT_PTT_DOWN) and type 2 uses code 7 (RSM_PTT_DOWN). A true
        // result means the intent took the press and PTT is not set.
        if (isLocalHardwareInput(audioInputManager.selectedInput)
            && listOf(1, 2, 4).contains(type)
            && isHardwareIntentAllowed(if (listOf(1, 4).contains(type)) 1 else 7)
        ) {
            AppLogger.verbose { "<= pttOn processLocalHardwareIntentAudioInput $type" }
            return
        }
        // Presses that were not consumed reach PttController with their original type.
        pttController.setPtt(true, type)
    }

    override fun pttOff() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} pttOff" }

        // Only on models listed in TeloKeyReceiver.MODELS: during a full-duplex call the release
        // is logged and dropped, leaving PTT state unchanged.
        if (matchesAnyModel(TeloKeyReceiver.MODELS)) {
            AppLogger.verbose { "pttOff fdx=${pttStateSource.isFullDuplexCall()}" }

            if (pttStateSource.isFullDuplexCall()) {
                AppLogger.error { "FDX Call ignores pttOff state. The voice is transmitted all time during the call" }
                return
            }
        }

        // The untyped release always reports type 6, the same type pttOn() uses.
        pttController
            .setPtt(false, 6)
    }

    override fun pttOff(type: Int) {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} pttOff type=$type" }
        if (isLocalHardwareInput(audioInputManager.selectedInput)) {
            // Types 1 and 4 use code 2 (BT_PTT_UP) and type 2 uses code 8 (RSM_PTT_UP).
            if (listOf(1, 2, 4).contains(type)
                && isHardwareIntentAllowed(if (!listOf(1, 4).contains(type)) 8 else 2)
            ) {
                AppLogger.verbose { "<= pttOff processLocalHardwareIntentAudioInput $type" }
                return
            }
        }
        pttController.setPtt(false, type)
    }

    override fun pttOn() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} pttOn" }

        // Same full-duplex guard as pttOff(), so press and release are both ignored during such a
        // call.
        if (matchesAnyModel(TeloKeyReceiver.MODELS)) {
            AppLogger.verbose { "pttOn fdx=${pttStateSource.isFullDuplexCall()}" }

            if (pttStateSource.isFullDuplexCall()) {
                AppLogger.error { "FDX Call ignores pttOn state. The voice is transmitted all time during the call" }
                return
            }
        }

        // The untyped press always reports type 6 to PttController.
        pttController.setPtt(true, 6)
    }

    override fun isPttPressed(): Boolean {
        return pttController.isPttPressed
    }

    override fun useHardwareIntentsYellow(): Boolean {
        // Read from preferences on each call, with false when the key is absent.
        return sessionSettings.preferences.getBoolean("use_hw_intents_yellow", false)
    }

    override fun toggleEmergencyUp() {
        // Type is fixed at 1, so with a local hardware input the intent code is always 4
        // (BT_SOS_UP). forceToggleEmergencyUp skips this check.
        val type = 1

        if (isLocalHardwareInput(audioInputManager.selectedInput)) {
            if (listOf(1, 2, 4).contains(type)
                && isHardwareIntentAllowed(if (!listOf(1, 4).contains(type)) 10 else 4)
            ) {
                AppLogger.verbose { "acceptCall" }
                return
            }
        }

        emergencyHelper
            .emergencyUp()
        AppLogger.verbose { "acceptCall" }
    }

    override fun callUserDirect() {
        AppLogger.verbose { "showIncoming" }
        // The "direct" extra separates this request from callDispatcher, which sends a "name"
        // extra on the same action.
        val intent = Intent()
        intent.action = "com.norvivex.api.call.user"
        intent.putExtra("direct", true)
        applicationContext.sendInnerSecureBroadcast(intent)
    }

    override fun callDispatcher() {
        AppLogger.verbose { "showDialpad" }

        // Any IllegalStateException from this block goes to SilentCrashHandler instead of reaching
        // the caller.
        try {
            val name = "Dispatcher"

            if (name != "Dispatcher") {
                throw IllegalStateException(
                    "Unexpected dispatcher name $name"
                )
            }

            val intent = Intent()

            intent.action = "com.norvivex.api.call.user"
            intent.putExtra("name", name)

            applicationContext.sendInnerSecureBroadcast(intent)
        } catch (ex: IllegalStateException) {
            SilentCrashHandler(ex)
        }
    }

    override fun openMainMenu() {
        // Like the other navigation methods, this only sends a local broadcast through
        // sendAppAction.
        sendAppAction("com.norvivex.flex.app.OPEN_MAIN_MENU")
    }

    override fun closeMainMenu() {
        sendAppAction("com.norvivex.flex.app.CLOSE_MAIN_MENU")
    }

    override fun toggleEmergency(flag: Boolean) {
        AppLogger.verbose {
            "=> ${Build.MANUFACTURER} model=${Build.MODEL} toggleEmergency"
        }
        // The untyped variant always passes true as the first argument, as types 5 and 6 do in
        // toggleEmergency(type, flag), and never offers a hardware intent.
        emergencyHelper.toggleEmergency(true, flag)
    }

    override fun volumeUp() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} volumeUp" }
        // Volume changes go straight to AudioControl, with no hardware-intent check.
        callController.volumeUp()
    }

    override fun volumeDown() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} volumeDown" }
        callController.volumeDown()
    }

    override fun onKnobToggle(channelControl: Boolean) {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} onKnobToggle $channelControl" }

        // Only shows a toast naming the new mode; the knob mode itself is not changed here.
        if (channelControl) {
            applicationContext.showToastText("Knob Channel Control", Toast.LENGTH_SHORT)
        } else {
            applicationContext.showToastText("Knob Volume Control", Toast.LENGTH_SHORT)
        }
    }

    override fun openRsmWarning() {
        AppLogger.verbose { "openRsmWarning" }

        // The shown-check stops repeated presses from stacking a second RsmWarningDialog.
        if (!dialogManager.isDialogShown(RsmWarningDialog::class.java)) {
            dialogManager.showDialog(RsmWarningDialog::class.java)
        }
    }

    override fun openHistoryList() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} openHistoryList" }
        sendAppAction("com.norvivex.flex.app.OPEN_HISTORY_LIST")
    }

    override fun openUserList() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} openUserList" }
        sendAppAction("com.norvivex.flex.app.OPEN_USER_LIST")
    }

    override fun openJalteVik() {
        sendAppAction("com.norvivex.flex.app.OPEN_JALTEVIK")
    }

    override fun stopEmergency() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} stopEmergency" }

        emergencyHelper.stopEmergency()
    }

    override fun isHardwareOptionEnabled(): Boolean {
        // Both hardware option flags are read from AppPreferences on each call.
        return sessionSettings.isHardwareOptionEnabled()
    }

    override fun isSecondHardwareOptionEnabled(): Boolean {
        return sessionSettings.isSecondHardwareOptionEnabled()
    }

    override fun openChatFeature() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} openChatFeature" }

        // CLEAR_TASK together with NEW_TASK replaces the existing task with a fresh main activity.
        // NEW_TASK is required because applicationContext is not an activity. The "feature" extra
        // carries the ChatFeature class name.
        val jumpIntent =
            mainActivityHelper.getIntent(applicationContext)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("feature", ChatFeature::class.java.canonicalName)
        applicationContext.startActivity(jumpIntent)
    }

    override fun openMapFeature() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} openMapFeature" }

        // Same launch as openChatFeature, but the extra names MapFeature.
        val jumpIntent =
            mainActivityHelper.getIntent(applicationContext)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("feature", MapFeature::class.java.canonicalName)
        applicationContext.startActivity(jumpIntent)
    }

    override fun onNfcTagScanned(nfcTag: String) {
        nfcTagBus
            .withFeature { feature ->
                if (sessionSettings.isNfcScanDebounceEnabled()) {
                    val prefss = sessionSettings.preferences
                    // The stored format is "<millis>;<tag>". limit = 2 keeps any later ';' inside
                    // the tag part. A missing, blank, ';'-less or non-numeric value falls back to
                    // (-1, ""), which makes the delta large enough to process the scan.
                    val nfcScanTagTimeValue = prefss.getString("last_nfc_scan_tag", null)
                        .takeIf { !it.isNullOrBlank() && it.contains(';') }
                        .let {
                            try {
                                val list = it!!.split(';', limit = 2)
                                val longList = list[0].toLong() to list.last()
                                longList
                            } catch (t: Exception) {
                                //ignore
                                null
                            }
                        }
                        ?: (-1L to "")

                    val savedNfcElapsedTime = nfcScanTagTimeValue.first

                    val savedNfcTag = nfcScanTagTimeValue.second
                    val deltaNfcTerminalTime =
                        System.currentTimeMillis() - savedNfcElapsedTime

                    // A different tag is always processed, even within the same second.
                    if (nfcTag != savedNfcTag || deltaNfcTerminalTime > 1000L) {
                        // The time is refreshed only on accepted scans, so rapid repeats of one
                        // tag do not extend the window.
                        sessionSettings.preferences
                            .edit()
                            ?.putString(
                                "last_nfc_scan_tag",
                                "${System.currentTimeMillis()};$nfcTag"
                            )
                            ?.apply()

                        feature.processTag(nfcTag)
                    }
                } else {
                    // With debounce off, every scan reaches processTag, duplicates included.
                    feature.processTag(nfcTag)
                }
            }
    }

    override fun onWelsaFenScanFailed(error: String) {
        // The failure phrase is always spoken; the toast appears only for a non-blank error.
        ttsSpeaker.speak(applicationContext.getString(R.string.guard_tour_tts_scan_failed))
        if (error.isNotBlank()) {
            showToast(error)
        }
    }

    override fun logout(internalLogout: Boolean) {
        val context = applicationContext
        val intent = Intent(context, NorvivexService::class.java)
        // The flag only selects the action string; both actions go to the same service through
        // startServiceCompat.
        intent.action = if (internalLogout) "tasstaclient.action.LOGOUT" else "com.norvivex.api.logout"
        startServiceCompat(context, intent)
    }

    override fun pronounceCurrentChannelName() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} pronounceCurrentChannelName" }
        channelListFeature
            .withFeature {
                // With no current channel, an empty name is passed to speakChannelName.
                ttsSpeaker.speakChannelName(it.channelManager.currentChannel?.name ?: "")
            }
    }

    override fun openMainActivity() {
        // Same task-clearing launch as openChatFeature, but without a feature extra.
        val jumpIntent =
            mainActivityHelper.getIntent(applicationContext)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(jumpIntent)
    }

    override fun primaryCustomButtonType(): Int {
        val mapping = sessionSettings.firstCustomHardwareMapping()
        // The result depends on enum positions: ordinal 0 gives 1, ordinal 2 gives 3, and any
        // other position throws. Reordering the enum's constants changes the result.
        return when (mapping.ordinal) {
            0 -> 1
            2 -> 3
            else -> throw IllegalStateException("Unknown custom hardware mapping value $mapping")
        }
    }

    override fun secondaryCustomButtonType(): Int {
        val mapping = sessionSettings.secondCustomHardwareMapping()
        // Ordinal 0 gives 1, ordinal 1 gives 2, and any other position throws
        // IllegalStateException.
        return when (mapping.ordinal) {
            0 -> 1
            1 -> 2
            else -> throw IllegalStateException("Unknown custom hardware mapping value $mapping")
        }
    }

    override fun changeChannel(channel: Int) {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} changeChannel $channel" }

        // Input is 1-based and -1 means no change; for example, channel 3 selects index 2.
        if (channel != -1) {
            channelManager.selectChannel(channel - 1)
        }
    }

    /**
     * 0 sends the call request, 1 the emergency call request.
     */
    fun dispatchKnobEvent(type: Int) {
        // Values other than 0 and 1 are ignored without logging.
        when (type) {
            0 -> knobDownBus.withFeature { it.toggleCallRequest() }
            1 -> knobUpBus.withFeature { it.toggleEmergencyCallRequest() }
        }
    }

    override fun isEmergencyStarted(): Observable<Boolean> {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} isEmergencyStarted" }

        // switchMap follows only the latest controller's stream. defaultIfEmpty emits false only
        // if observe() completes without any item.
        return FeatureHelper(EmergencyController::class.java)
            .observe()
            .switchMap { it.emergencyStarted() }
            .defaultIfEmpty(false)
    }

    override fun lwpEmergencyStarted(): Observable<Boolean> {
        val helper = FeatureHelper(EmergencyController::class.java)

        // first(false) takes the first started flag, or false if none arrive before completion.
        // The code then waits for one emergencyApi state, discards it and emits the flag only if
        // it is true. The result is a single true or an empty completion, which also happens when
        // states() completes empty.
        return helper
            .observe()
            .switchMap { it.emergencyStarted() }
            .first(false)
            .toObservable()
            .switchMap { emStarted ->
                emergencyApi
                    .states()
                    .firstElement()
                    .toObservable()
                    .map { emStarted }
                    .filter { it }
            }
    }

    override fun hardwareEvents(): Observable<HardwareEvent> {
        // Hardware events pass through unchanged from HardwareEventSource.
        return hardwareEventSource.events()
    }

    /**
     * ConnectionManager is fetched from Koin on every call rather than cached in a field.
     */
    override fun observeState(): Observable<ConnectionInfo> = get<ConnectionManager>().observeState()

    override fun currentTalker(): Observable<Pair<String, PttState>> {
        // Each (name, state) pair keeps the name and converts the state with map.
        return talkerSource
            .observeCurrentTalker()
            .map { (name, state) -> name to map(state) }
    }

    private fun map(state: TalkerState): PttState {
        // Mapping is by ordinal: 0 is PTT_OFF, 1 is PTT_ON and 2 is PTT_BLOCKED. A fourth
        // TalkerState entry would throw here.
        return when (state.ordinal) {
            0 -> PttState.PTT_OFF
            1 -> PttState.PTT_ON
            2 -> PttState.PTT_BLOCKED
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun cancelRinging() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} cancelRinging" }

        launcherHook
            .withFeature { it.ringing.cancel(); it.callManager.setRingingAccepted(false) }
    }

    override fun forceToggleEmergencyUp() {
        // Unlike toggleEmergencyUp, there is no local-input check and no intent broadcast.
        emergencyHelper
            .emergencyUp()
        AppLogger.verbose { "<= ${Build.MANUFACTURER} model=${Build.MODEL} toggleEmergencyUp" }
    }

    override fun channelUp() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} channelUp" }

        // The untyped channel methods always pass true, while the typed ones pass true only for
        // types 5 and 6.
        channelListFeature
            .withFeature { it.channelUp(true) }
    }

    override fun channelDown() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} channelDown" }

        channelListFeature
            .withFeature { it.channelDown(true) }
    }

    override fun muteToggleCurrentChannel() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} muteToggleCurrentChannel" }

        // Toggles mute on the current channel's id; nothing happens when the feature has no
        // muteController.
        muteBus
            .withFeature { mute ->
                val currentChannel = channelManager.currentChannel
                val controller = mute.muteController
                if (controller != null) {
                    val channelId = currentChannel.id
                    if (controller.isMuted(channelId)) {
                        controller.unmute(channelId)
                    } else {
                        controller.mute(channelId)
                    }
                }
            }
    }

    override fun bringToForeground(action: String): Boolean {
        AppLogger.verbose { "bringToForeground action=$action" }
        // Both conditions are required: the preference switch must be on, and the action must
        // exactly match an entry of the semicolon-separated bringToFrontActions.
        val bl = sessionSettings.preferences.getBoolean("use_hw_intents_bring_to_front_by_intent", false)
                && sessionSettings.bringToFrontActions().split(";").any { it == action }

        if (bl) {
            AppLogger.verbose { "bringToForeground use" }
            // The cast throws ClassCastException if the injected feature is not a
            // ForegroundFeature.
            bringToFrontFeature.withFeature { (it as ForegroundFeature).bringToForeground() }
        }

        return bl
    }

    override fun sensorCheckSos() {
        AppLogger.verbose { "${Build.MANUFACTURER} model=${Build.MODEL} sensorCheckSos" }
        sensorCheckBus.withFeature { sensorCheckFeature ->
            val session = sensorCheckFeature.session
            // Only a session in SosCheckState is confirmed; other states and a missing session are
            // ignored.
            if (session != null && session.state is SosCheckState) {
                session.state?.confirm()
            }
        }
    }

    override fun broadcastAction(action: String) {
        // This uses sendSecureBroadcast for any caller-given action. sendAppAction instead uses a
        // local broadcast, and the call and hardware intents use sendInnerSecureBroadcast.
        applicationContext.sendSecureBroadcast(Intent(action))
    }

    override fun getSlk(): String {
        // A missing "slk" value becomes an empty string.
        return resolve(ConfigurationStore::class.java)
            .stringValue("slk") ?: ""
    }

    override fun channelDown(type: Int) {
        // Types 1 and 4 use code 5 (BT_CH_DOWN) and type 2 uses code 11 (RSM_CH_DOWN).
        if (isLocalHardwareInput(audioInputManager.selectedInput)
            && listOf(1, 2, 4).contains(type)
            && isHardwareIntentAllowed(if (listOf(1, 4).contains(type)) 5 else 11)
        ) {
            AppLogger.verbose { "<= channelDown processLocalHardwareIntentAudioInput $type" }
            return
        }
        // Only types 5 and 6 pass true to channelDown.
        val contains = listOf(5, 6).contains(type)
        channelListFeature.withFeature { it.channelDown(contains) }
    }

    override fun channelUp(type: Int) {
        // Types 1 and 4 use code 6 (BT_CH_UP) and type 2 uses code 12 (RSM_CH_UP); only types 5
        // and 6 later pass true.
        if (isLocalHardwareInput(audioInputManager.selectedInput)
            && listOf(1, 2, 4).contains(type)
            && isHardwareIntentAllowed(if (listOf(1, 4).contains(type)) 6 else 12)
        ) {
            AppLogger.verbose { "<= channelUp processLocalHardwareIntentAudioInput $type" }
            return
        }
        val contains = listOf(5, 6).contains(type)
        channelListFeature.withFeature { it.channelUp(contains) }
    }

    override fun getString(resId: Int, vararg formatArgs: Any): String {
        // The spread operator forwards the varargs as separate format arguments.
        return applicationContext.getString(resId, *formatArgs)
    }

    override fun showToast(text: String) {
        // Wrapped in runOnMainThread because toasts must be shown from the main thread, so callers
        // on any thread can use it.
        runOnMainThread { applicationContext.showToastText(text, Toast.LENGTH_SHORT) }
    }

    /**
     * Broadcasts the hardware intent for [type] (1..12: BT PTT, SOS, CH down/up, then the same for RSM)
     * and returns true when it is taken by the select intent dialog or is a configured mute action.
     */
    fun isHardwareIntentAllowed(type: Int): Boolean {
        // Codes 1 to 6 are BT actions and 7 to 12 their RSM counterparts. Any value outside 1..12
        // throws NoWhenBranchMatchedException.
        val action = when (type) {
            1 -> "com.norvivex.intent.action.BT_PTT_DOWN"
            2 -> "com.norvivex.intent.action.BT_PTT_UP"
            3 -> "com.norvivex.intent.action.BT_SOS_DOWN"
            4 -> "com.norvivex.intent.action.BT_SOS_UP"
            5 -> "com.norvivex.intent.action.BT_CH_DOWN"
            6 -> "com.norvivex.intent.action.BT_CH_UP"
            7 -> "com.norvivex.intent.action.RSM_PTT_DOWN"
            8 -> "com.norvivex.intent.action.RSM_PTT_UP"
            9 -> "com.norvivex.intent.action.RSM_SOS_DOWN"
            10 -> "com.norvivex.intent.action.RSM_SOS_UP"
            11 -> "com.norvivex.intent.action.RSM_CH_DOWN"
            12 -> "com.norvivex.intent.action.RSM_CH_UP"
            else -> throw NoWhenBranchMatchedException()
        }

        val intent = Intent()
            .setAction(action)

        // The broadcast goes out before either check, so it is sent even when the method then
        // returns false.
        applicationContext.sendInnerSecureBroadcast(intent)

        // While the select-intent dialog is open, every hardware intent counts as taken, so the
        // caller stops processing the press.
        if (SelectIntentDialog.isStarted) {
            AppLogger.verbose { "intent blocked" }
            return true
        }

        intent.action!!
        val intentAsString = intentAsString(intent)
        // Check configured Intents
        if (isLocalHardwareInput(audioInputManager.selectedInput)) {
            // Same exact-match rule as muteAudioInput. For code 1, the string form of a
            // BT_PTT_DOWN intent must appear in muteActions for the press to be consumed.
            if (sessionSettings.muteActions().split(";").any { intentAsString == it }) {
                return true
            }
        }
        return false
    }

    fun sendAppAction(action: String) {
        val intent = Intent()
        intent.action = action
        // App navigation actions stay inside the process through a local broadcast.
        applicationContext.sendLocalBroadcast(intent)
    }

    /**
     * Resolved eagerly with get when the instance is built, unlike the lazy and inject-delegated
     * fields below.
     */
    val bringToFrontFeature: FeatureInjector<out Feature> = get { parametersOf(ForegroundFeature::class.java) }

    /**
     * Koin's inject delegate resolves the injector on first access, not at construction.
     */
    val audioInputBus: FeatureInjector<AudioInputMuteFeature> by inject { parametersOf(AudioInputMuteFeature::class.java) }

    val pttStateSource: PttSource by inject()

    val mainActivityHelper: MainActivityHelper by inject()

    val hardwareEventSource: HardwareEventSource by inject()

    /**
     * Lazy fields are resolved on first use, so the first button press pays the lookup cost.
     */
    val callController by lazy { resolve(AudioControl::class.java) }

    val channelManager by lazy { resolve(ChannelManager::class.java) }

    val audioInputManager by lazy { resolve(AudioInputManager::class.java) }

    /**
     * Each FeatureHelper is created once and reused for every withFeature call on that feature.
     */
    val channelListFeature by lazy { FeatureHelper(ChannelsFeature::class.java) }

    val emergencyHelper by lazy { EmergencyFeatureHelper() }

    val launcherHook by lazy { FeatureHelper(BrideVelFeature::class.java) }

    val muteBus by lazy { FeatureHelper(MuteFeature::class.java) }

    val pttController by lazy { resolve(PttController::class.java) }

    val talkerSource: TalkerSource by lazy { DefaultTalkerSource() }

    val ttsSpeaker by lazy { resolve(SpeechController::class.java) }

    val sensorCheckBus by lazy { FeatureHelper(SensorCheckFeature::class.java) }

    /**
     * One AppPreferences instance serves every settings read in this class.
     */
    val sessionSettings by lazy { AppPreferences(applicationContext) }

    val eventRelay by lazy { resolve(EventBus::class.java) }

    val userListBus by lazy { FeatureHelper(UserListFeature::class.java) }

    val nfcTagBus by lazy { FeatureHelper(WelsaFenFeature::class.java) }

    val knobDownBus: FeatureInjector<CallRequestFeature> by inject { parametersOf(CallRequestFeature::class.java) }

    val knobUpBus: FeatureInjector<EmergencyCallRequestFeature> by inject { parametersOf(EmergencyCallRequestFeature::class.java) }

    val dialogManager by lazy { resolve(DialogManager::class.java) }

    val emergencyApi: EmergencyApi by inject()

    /**
     * Read at construction from preferences with false as the default, which also creates
     * sessionSettings at that point.
     */
    var assigned = sessionSettings.preferences.getBoolean("kyocera_buttons_assigned", false)

    /**
     * A data-free marker event fired by answerBrideVelByHeadset through eventRelay.
     */
    class AnswerByHeadsetEvent : Event
}
