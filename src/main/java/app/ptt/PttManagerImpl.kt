/*
 * Tracks this client's push-to-talk state. Presses from several sources are merged into a flag
 * array and become PTT requests to the server, or a local grant on channels where the current item
 * is visible and no emergency applies. Server PttUpdate messages arrive through onMessage and set
 * the grant, the granted user and the talker. Every change goes through notifyStateChanged. It
 * compares the state with the OldPttState snapshot, then plays sounds, sends broadcasts, sets the
 * LED colour, starts or stops delayed recording through RecordWaitScheduler and informs the
 * SessionListener. The sync, record-wait and bridge-stop timers each dispose their previous
 * instance before scheduling a new one.
 */
package app.ptt

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.call.PttiCallRequestUseCase
import app.bridevel.CallManager2
import app.channel.PlaylistView
import app.contacts.UserManagerImpl
import app.emergency.EmergencyLed
import app.feature.FeatureHelper
import app.features2.FeatureManager
import app.calldialog2.BrideVelFeature
import app.intent.select.LedColor
import app.intent.select.LedIndicator
import app.intent.select.controller
import app.intent.select.isActive
import app.intent.select.PttBusyLog
import app.intent.select.PttGrantedLog
import app.intent.select.PttGrantedOtherLog
import app.intent.select.PttNoneLabel
import app.log.AppLogger
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.model.Channel2
import app.model.User2
import app.model.isScreenPttDisabled
import app.settings.AppPreferences
import app.sip.CallStateMachine
import app.sound.AudioControl
import app.util.sendSecureBroadcast
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.service.bluetooth.BluetoothInteractor
import connection2.ConnectionManager
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import minenix.MineNixFeature
import koin.KoinComponent
import org.koin.core.component.inject
import app.connection2.MessageSink
import app.connection2.MessageType
import app.connection2.ServiceLocator
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * PTT FLOW:
 *
 * 1) RequestPtt (from hardware or UI)
 * 2) PTT Message sent to Server
 * 3) PttUpdate message received by onMessage ->  handlePttUpdate
 * 4) mPttState is updated, if changed -> notifyStateChanged
 * 5) after timeout try to see is server-response on our request is closed-> repeat request again
 */
class PttManagerImpl(
    private val stateListener: SessionListener,
    private val audioManager: AudioControl,
    private val connectionManager: ConnectionManager,
    private val userManager: UserManagerImpl,
    private val channelManager: PlaylistView,
    private val settings: AppPreferences,
    private val serviceManagers: ServiceLocator,
    private val sipManager: CallStateMachine,
    private val bluetooth: BluetoothInteractor
) : CallServiceContract, MessageSink, KoinComponent {
    /** Runner for synchronize (resend) PTT state to server. Scheduled by [scheduleStateSync].
     * @see mSentWithoutResponse
     */
    private val syncRunnable: Runnable = PttSyncRunnable(this)

    /**
     * Talker shown to listeners. It is written only through setUserTalking, which ignores writes
     * while sipManager is not idle.
     */
    private var userTalking: User2? = null

    /**
     * Talk state of the talker, where 0 means nobody talks. It is written only through
     * setUserTalkState, with the same idle guard.
     */
    private var userTalkState = 0

    /**
     * Channel of the talker. It is written only through setChannelTalking, with the same idle
     * guard.
     */
    private var channelTalking: Channel2? = null

    /**
     * Last time when talking state was changed
     */
    private var lastChangeTime: Long = 0

    /**
     * Broadcasts are sent only while this is set. It also enables the record delay in
     * setRecordWait and the settings checks in requestPtt.
     */
    var mContext: Context? = null

    /**
     * LED updates in notifyStateChanged are skipped while this is null.
     */
    var mIndicator: LedIndicator? = null
    /**
     * Records the press edge, so the emergency LED starts once per press and stops once per
     * release.
     */
    private var mEmergencyPressed = false

    /**
     * Disposable for delaying Ptt state sync
     * @see scheduleStateSync
     */
    private var mDelayedSyncDisposable: Disposable? = null

    /**
     * Disposable for delaying canceling Ptt request to server
     */
    private var mCancelDisposable: Disposable? = null
    /**
     * Exposes mCancelDisposable to other code; cancelPtt disposes whatever is stored here.
     */
    var stopDisposable: Disposable?
        get() = mCancelDisposable
        set(value) { mCancelDisposable = value }

    /**
     * Disposable for delayed check Bridge
     */
    private var mBridgeStopDisposable: Disposable? = null

    /**
     * Slow down Ptt stop in this bridge. Don't start in the same bridge.
     */
    internal var bWaitingBridgeStop = false

    /**
     * Individual call manager, used to check whether an individual call is active
     */
    private var mBrideVel: BrideVelFeature? = null

    /**
     * Set while the PTT is granted to another user
     */
    private var mOtherGranted = false

    /**
     * Toggled PTT state for the direct call on the touch screen
     */
    private var mPttToggled = false

    /**
     * Disposable for waiting some time before recording starts or stops.
     */
    private var mRecordWaitDisposable: Disposable? = null

    /**
     * Subscription for PTTI call request.
     */
    private var mPttiCallSubscription: Disposable? = null

    /**
     * Flag indicating that is Ptt is blocked now. For example -  if keypad is locked
     */
    private var mBlocked = false

    /**
     * Flag indicating that is Ptt is currently in PRESSED state
     */
    @Volatile
    internal var mRequested = false

    /**
     * Flag indicating that last Ptt request was sent to server.
     */
    internal var bPttRequestSent = false

    /**
     * Counter of the Ptt request to server without getting response. Counter limit is 2
     */
    internal var mSentWithoutResponse = 0

    /**
     * Current Ptt GRANTED state received from server
     */
    private var mGranted = 0

    /**
     * The current Ptt holder (or null if ptt is free)
     */
    private var mGrantedUser: User2? = null

    /**
     * Granted info string received from server
     */
    private var mGrantedInfo: String? = null

    /**
     * While true, sendPttRequest always sends to the server, even on channels where it would
     * otherwise grant locally.
     */
    var forcePttSend = false

    /**
     * Only flips forcePttSend; it takes effect on the next sendPttRequest.
     */
    override fun setEmergencyTransmit(active: Boolean) {
        forcePttSend = active
    }

    /**
     * True when the last request source was not source 2; adds a short record delay
     */
    private var mSourceNotPtt = true

    /**
     * One pressed flag per source 0..7, read by isPttPressed as a logical OR. Sources 2 and 3
     * toggle on a press instead of copying it.
     */
    private val bPttFlags = BooleanArray(8)

    /**
     * Handler for processing main thread running events
     */
    private val mMainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Helper for accessing the individual call feature
     */
    private val mBrideVelFeatureFeatureHelper: FeatureHelper<CallManager2> = FeatureHelper(CallManager2::class.java)
    /**
     * Live view over this manager's fields. Whoever holds it reads the values at the time of
     * access, not at the time of notification.
     */
    private val pttStateView = SessionHolder()

    /**
     * Intent used for broadcasting PTT state changes
     */
    private val mBrcIntent: Intent = Intent().apply {
        // The same Intent is reused. Its ptt.requested and ptt.granted extras stay set between
        // sends, so each broadcast carries the latest value of both keys written so far.
        action = BR_PTT_STATUS
    }
    /**
     * Holds the 150 ms delayed grant-sound timers started in notifyStateChanged.
     */
    val disposables = CompositeDisposable()
    private val pttUpdateListener = EventListener(this)
    val sessionObserver = RecordWaitListener(this)

    /**
     * All received ptt updates
     */
    private val pttUpdates = HashMap<Int, NorvivexProto.PttUpdate>()
    /**
     * Returns the same map instance, so callers see later updates and removals.
     */
    val pendingRequests get() = pttUpdates
    /**
     * The EmergencyLed is created only on the first emergency press.
     */
    private val ledControllerLazy = lazy { EmergencyLed() }
    /**
     * Resolved on first use only, which happens when a PTTi call request is pressed.
     */
    private val talkDelegate: PttiCallRequestUseCase by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Snapshot of the state as last seen by notifyStateChanged; every transition is detected
     * against it.
     */
    private val oldState = OldPttState()

    init {
        CrashLog.debug("g", "PttManagerImpl")
        // Seeds the snapshot so the first notification compares against the initial values rather
        // than defaults that may differ.
        oldState.copyFrom(pttStateView)
    }

    /**
     * Clears the grant, sets the talk state to 0, marks the previous granted user as silent and
     * calls removeGroup with that user's id, then notifies. userTalking and channelTalking are
     * left unchanged. The shown callers always pass this.
     */
    fun resetPttState(manager: PttManagerImpl) {
        manager.mGrantedInfo = ""
        manager.mGranted = 0
        manager.setUserTalkState(0)
        val previous = manager.mGrantedUser
        if (previous != null) {
            previous.setTalkState(0)
            manager.userManager.removeGroup(previous.id)
        }
        manager.mGrantedUser = null
        manager.notifyStateChanged(manager.pttStateView)
    }

    /**
     * Notify manager that user config changed
     */
    override fun onPttConfigChanged() {

        // Falls back to an empty Channel2 when the selected user has no channel.
        val currentChannel = userManager.getSelected().channel ?: Channel2()
        // A visible channel is handled locally without a server queue, the same rule
        // sendPttRequest uses.
        val isNoPttQueue = currentChannel.visible

        // check blocking status
        bPttRequestSent = bPttRequestSent && ("1" != currentChannel.getAttribute("select_channel_to_ptt") || "0" != currentChannel.getAttribute("select_channel_to_ptt_timeout"))
        // The line above keeps bPttRequestSent only if it was already true and the channel does
        // not pair select_channel_to_ptt "1" with select_channel_to_ptt_timeout "0". For example,
        // "1" with "0" clears it, while "1" with "5" keeps it. The unanswered counter then
        // restarts, so the next press may send at once.
        mSentWithoutResponse = 0

        // Server-queued channel: resends the last requested start state so the server matches the
        // new config.
        if (!isNoPttQueue) {
            val request = NorvivexProto.PttRequest.newBuilder()
            request.setStart(bPttRequestSent)
            connectionManager.sendMessage(MessageType.PttRequest, request)
        } else {
            // Local channel: the grant mirrors the request directly, with the selected user as
            // holder.
            if (bPttRequestSent) {
                mGranted = 1
                mGrantedUser = userManager.getSelected()
            } else {
                mGranted = 0
                mGrantedUser = null
            }
        }
    } // / onPttConfigChanged

    /**
     * Notifies listener on Ptt state changes: plays sounds, sends broadcasts and updates the LED.
     * @param state changed object state
     */
    fun notifyStateChanged(state: PttState) {
        // Compares the given state with oldState. Sound and broadcast edges depend on those
        // differences, so oldState must be refreshed here and not elsewhere.
        AppLogger.verbose { "onPttStateChanged state=$state requested(${state.requested} ${oldState.requested}) granted(${state.granted} ${oldState.granted}) mBlocked=$mBlocked" }

        // playing Stop Ptt / Play Ptt sounds when PTT button is clicked
        if (state.requested != oldState.requested) {
            // On a press edge, sound 2 starts and ptt.requested=true is broadcast. On a release
            // edge, sounds 2 and 1 stop, sound 3 plays once and ptt.requested=false is broadcast.
            if (state.requested) {
                audioManager.playSound(2, true, state.requested != (state.granted == 1))
                mBrcIntent.putExtra("ptt.requested", true)
                AppLogger.logVerbose("g") { "onPttStateChanged sendBroadcast $mBrcIntent" }
                mContext?.let {
                    it.sendSecureBroadcast(mBrcIntent)
                }
            } else {
                audioManager.stopSound(2)
                audioManager.stopSound(1)
                audioManager.playSoundOnce(3)
                mBrcIntent.putExtra("ptt.requested", false)
                AppLogger.logVerbose("g") { "onPttStateChanged sendBroadcast $mBrcIntent" }
                mContext?.let {
                    it.sendSecureBroadcast(mBrcIntent)
                }
            }
        } else if (audioManager.isLooping && state.granted == 0 && oldState.granted == 2) {
            audioManager.playSoundOnce(3)
        }

        // stop looping sound after PTT_GRANTED
        if (state.requested && state.granted == 1) {
            // Once this user's own request is granted, sound 2 is no longer needed.
            if (audioManager.hasSound(2)) audioManager.stopSound(2)
        }
        // Grant transitions produce no sound or recording change while PTT is blocked, but
        // oldState still advances below.
        if (state.granted != oldState.granted && !mBlocked) {
            if (state.granted == 1) {
                audioManager.stopSound(2)
                // For talker channels whose name starts with one of these prefixes, the grant
                // sound is delayed by 150 ms. The timer is kept in disposables.
                if (state.channelTalking?.name?.startsWith("ptv call #") == true || state.channelTalking?.name?.startsWith("conference ptv#") == true) {
                    disposables.add(
                        Observable.just(true).delay(150, TimeUnit.MILLISECONDS)
                            .subscribe(
                                { audioManager.playSoundOnce(1) },
                                { SilentCrashHandler(it) }
                            )
                    )
                } else {
                    audioManager.playSoundOnce(1)
                }
                // Own grant: recording starts through a possibly delayed RecordWaitScheduler.
                setRecordWait(true)
            } else if (audioManager.mode != 3 && !audioManager.isSoundEnabled && !audioManager.isLowLatency()) {
                // Any other grant change stops recording, unless audioManager.mode is 3 or
                // isSoundEnabled or isLowLatency is true.
                AppLogger.verbose { "onPttStateChanged setRecordWait fdx=${audioManager.isSoundEnabled} video=${audioManager.isLowLatency()}" }
                setRecordWait(false)
                if (state.requested) {
                    // The button is still held but the grant went elsewhere, so sound 0 plays.
                    audioManager.playSoundOnce(0)
                }
            }
        }
        AppLogger.logWarning("g") { "onPttStateChanged: stt:${state.requested}:${state.granted}:${state.grantedUser}, oldStt:$oldState, userTalking:${state.userTalking}, userTalkState:${state.userTalkState}" }
        // The snapshot advances before the record-wait check, so the deferred call from
        // RecordWaitScheduler compares against this state.
        oldState.copyFrom(state)
        // While a record wait is pending, the talk broadcast, LED, grant broadcast and listener
        // are all skipped. RecordWaitScheduler disposes its timer and calls notifyStateChanged
        // again when it fires, and that call takes this branch's else path.
        if (mRecordWaitDisposable != null && !mRecordWaitDisposable!!.isDisposed) {
            AppLogger.logWarning("g") { "onPttStateChanged: isRecordWait" }
        } else {
            // && binds tighter than ||. Someone is talking when a grant has a known holder, or
            // when userTalkState is non-zero even without a grant.
            if (state.granted != 0 && state.grantedUser != null || state.userTalkState != 0) {
                audioManager.setAutoPlay(true)
                val intent = Intent()
                intent.putExtra("talking.id", state.userTalking?.id)
                intent.putExtra("talking.alias", state.userTalking?.alias)
                intent.action = BR_TALK
                intent.putExtra("talking", true)
                intent.putExtra("talking.name", state.userTalking?.name)
                AppLogger.logVerbose("g") { "onPttStateChanged sendBroadcast $intent" }

                mContext?.let { it.sendSecureBroadcast(intent) }
            } else {
                audioManager.prepare()
                val intent = Intent()
                intent.action = BR_TALK
                intent.putExtra("talking", false)
                CrashLog.debug("g", TalkBroadcastLog(intent).invoke())
                mContext?.let { it.sendSecureBroadcast(intent) }
            }
            // The LED and the ptt.granted broadcast follow the grant value. 0 restarts the
            // controller and clears mOtherGranted. 1 sets red if the indicator is active, else
            // green. 2 sets mOtherGranted.
            when (state.granted) {
                0 -> {
                    mIndicator?.let {
                        AppLogger.verbose(PttNoneLabel)
                        val controller = it.controller()
                        controller?.start()
                    }
                    mOtherGranted = false
                    audioManager.stopSound(2)
                    mBrcIntent.putExtra("ptt.granted", false)
                    AppLogger.logVerbose("g") { "onPttStateChanged sendBroadcast $mBrcIntent" }
                    mContext?.let { it.sendSecureBroadcast(mBrcIntent) }
                }
                1 -> {
                    mIndicator?.let {
                        AppLogger.verbose(PttGrantedLog(it))
                        val active = it.isActive()
                        val controller = it.controller()
                        controller?.setColor(if (active) LedColor.RED else LedColor.GREEN)
                    }
                    mBrcIntent.putExtra("ptt.granted", true)
                    AppLogger.logVerbose("g") { "onPttStateChanged sendBroadcast $mBrcIntent" }
                    mContext?.let { it.sendSecureBroadcast(mBrcIntent) }
                }
                // Value 2 while this user still requests uses the busy colours (green if active,
                // else red). Without a request it uses green or blue.
                2 -> {
                    if (state.requested) {
                        mIndicator?.let {
                            AppLogger.verbose(PttBusyLog(it))
                            val active = it.isActive()
                            val controller = it.controller()
                            controller?.setColor(if (active) LedColor.GREEN else LedColor.RED)
                        }
                    } else {
                        mIndicator?.let {
                            AppLogger.verbose(PttGrantedOtherLog(it))
                            val active = it.isActive()
                            val controller = it.controller()
                            controller?.setColor(if (active) LedColor.GREEN else LedColor.BLUE)
                        }
                    }
                    mOtherGranted = true
                    System.currentTimeMillis()
                }
            }
            // The listener is told only on this non-deferred path.
            stateListener.onStateChanged(state)
        }
    }

    /**
     * While a SIP call is active, talk-state writes are dropped and logged. The PTT view then
     * keeps the values it had before the call.
     */
    private fun setUserTalkState(i: Int) {
        if (sipManager.isIdle()) {
            userTalkState = i
            AppLogger.verbose { "set mUserTalkState=$i" }
        } else {
            AppLogger.verbose { "ignore mUserTalkState on active call" }
        }
    }

    /**
     * Handles a PTT press or release from the given source
     * @param pressed  true when pressed, false when released
     * @param source button PTT source (-1 applies to all sources)
     */
    fun requestPttInner(pressed: Boolean, source: Int) {
        // Logs the inputs that decide whether the request is dropped below.
        CrashLog.debug("g", "requestPttInner() called with: pressed=[" + pressed + "], source=[" + source
                                + "], blocked=[" + mBlocked + "], requested=[" + mRequested
                                + "], sentWithoutResponse=[" + mSentWithoutResponse
                                + "], disabledPtt=[" + userManager.getSelected().pttDisabled
                                + "], isIndCallActive = [" + (mBrideVel != null && mBrideVel!!.isCallActive()) + "]"
        )
        // The individual call controller is looked up on each call until a lookup succeeds, and is
        // kept after that.
        if (mBrideVel == null) {
            FeatureHelper(CallManager2::class.java).withFeature { brideVelFeature ->
                mBrideVel = brideVelFeature.callController
            }
        }
        // disable PTT for users with blocked talk
        if (userManager.getSelected().pttDisabled && !(mBrideVel != null && mBrideVel!!.isCallActive()) && pressed) {
            // A press is dropped when the selected user has pttDisabled, unless an individual call
            // is active. Releases always pass.
            return
        }
        // While channelManager is loading and not empty, its duration is reset to now if it is
        // more than 500 ms off. For example, a duration 800 ms old is refreshed, while one 300 ms
        // old is kept. When not loading, a non-empty channelManager drops both presses and
        // releases.
        if (channelManager.isLoading()) {
            if (!channelManager.isEmpty()) {
                if (Math.abs(System.currentTimeMillis() - channelManager.getDuration()) > 500) {
                    channelManager.setDuration(System.currentTimeMillis())
                }
            }
        } else if (!channelManager.isEmpty()) return

        // pressing disabled
        if (mBlocked && pressed) {
            // A blocked manager still accepts releases, so a held button can be let go.
            return
        }
        // The overall pressed state is captured before the flags change, so an edge can be
        // detected after.
        val isRequestedLocal = mRequested
        CrashLog.debug("g", PttRequestLog(source, pressed, this).invoke())
        // For sources 2 and 3 a press flips the flag and a release clears it. For example, two
        // presses of source 2 without a release leave it false. Other sources in 0..7 just copy
        // pressed. Values outside -1..7 change no flag.
        if (source > -1 && source < 8) {
            if (source == 2 && pressed) {
                bPttFlags[source] = !bPttFlags[source]
            } else if (source == 3 && pressed) {
                bPttFlags[source] = !bPttFlags[source]
            } else {
                bPttFlags[source] = pressed
            }
        } else if (source == -1) {
            // -1 presses or releases every source at once.
            Arrays.fill(bPttFlags, pressed)
        }
        // Read by setRecordWait, which adds at least 50 ms of delay for any source other than 2.
        mSourceNotPtt = source != 2
        // Recomputed over all sources. Releasing one source while another is held keeps mRequested
        // true, so no request is sent.
        mRequested = isPttPressed
        // A request is sent only when the overall state changed and fewer than 2 requests are
        // unanswered. Otherwise a resync runs after 250 ms. For example, with the counter at 2, a
        // press only schedules the sync.
        if (isRequestedLocal != mRequested && mSentWithoutResponse < 2) {
            mSentWithoutResponse++
            sendPttRequest(mRequested)
        } else {
            scheduleStateSync()
        }
    }

    /**
     * Send PTT request to server (after checks for duplicated messages)
     */
    internal fun sendPttRequest(pressed: Boolean) {
        AppLogger.logVerbose("g") { "sendPttRequest() called with: \nmSentWithoutResponse = [" + mSentWithoutResponse + "]\nmGranted = [" + mGranted + "]\nmGrantedUser = [" +
                    mGrantedUser + "]\nbPttRequestedSent = [" + bPttRequestSent + "]\nmPttState = [" + pttStateView + "]\nisNoPttQueue = [" + channelManager.getCurrentItem().visible + "]\nmForcePttSend = [" + forcePttSend + "]\nmUserManager.currentChannel.isEmergency = [" + channelManager
                    .getCurrentItem().urgent + "]\nmUserManager.currentUser.isEmergency = [" + userManager.getSelected().emergency + "]\nmUserManager.currentUser.emergencyUserId = [" + channelManager
                    .getCurrentItem().level + "]\nmGrantedUser.isTalking = [" + (if (mGrantedUser == null) "null" else mGrantedUser!!.isTalking()) + "]"
        }
        // A channel with remote_enabled "1" never accumulates unanswered requests.
        val remote = "1" == channelManager.getCurrentItem().attributes["remote_enabled"]
        if (remote) mSentWithoutResponse = 0
        // A local grant needs a visible current item, no forced send, and a selected user whose
        // channel is present with urgent false. A null channel goes to the server.
        if (channelManager.getCurrentItem().visible && !forcePttSend && userManager.getSelected().channel?.urgent == false) {
            // update the state locally without a server request
            mSentWithoutResponse--
            if (pressed) {
                // The decrement just above offsets the increment requestPttInner made before
                // calling, because this path sends nothing. A local press makes the selected user
                // the holder and talker.
                AppLogger.logVerbose("g") { "sendPttRequest update state to GRANTED" }
                mGranted = 1
                mGrantedUser = userManager.getSelected()
                setUserTalking(mGrantedUser)
                setUserTalkState(1)
                setChannelTalking(userTalking?.channel)
            } else {
                // A local release clears the grant and the talker, and marks the previous holder
                // silent.
                AppLogger.logVerbose("g") { "sendPttRequest update state to PASSIVE" }
                val previous = mGrantedUser
                if (previous != null) {
                    previous.setTalkState(0)
                    userManager.removeGroup(previous.id)
                }
                setUserTalking(null)
                setUserTalkState(0)
                mGranted = 0
                mGrantedUser = null
            }
        } else {
            AppLogger.logVerbose("g") { "sendPttRequest NEW PttRequest" }
            // Remembers the last start flag sent; onPttConfigChanged resends or clears it.
            bPttRequestSent = pressed
            val requestBuilder = NorvivexProto.PttRequest.newBuilder()
            requestBuilder.setStart(pressed)
            // On a bridge channel, an emergency user sends the BridgeEmergency request type.
            if (channelManager.getCurrentItem().hasBridge() && userManager.getSelected().emergency) requestBuilder.setType(NorvivexProto.PttRequest.Type.BridgeEmergency)

            // don't send PTT stop while waiting for the bridge stop
            if (!bWaitingBridgeStop || pressed) {
                // A press always goes out. A release goes out only when no bridge stop is pending.
                connectionManager.sendMessage(MessageType.PttRequest, requestBuilder)
            }
        }
        // Both paths notify, so sounds and LED follow even a purely local grant.
        notifyStateChanged(pttStateView)
        val currentChannel = channelManager.getCurrentItem()
        // Non-bridge channels clear the wait flag. On bridges, any pending stop timer is dropped
        // first. A press sets the wait flag, and a release while waiting runs BridgeStopAction
        // after 250 ms.
        if (currentChannel?.hasBridge() == false) {
            bWaitingBridgeStop = false
        } else {
            CrashLog.debug("g", BridgePttLog(pressed).invoke())
            val currentTask = mBridgeStopDisposable
            if (currentTask != null && !currentTask.isDisposed) currentTask.dispose()
            if (pressed) {
                bWaitingBridgeStop = true
            } else if (bWaitingBridgeStop) {
                mBridgeStopDisposable = Observable.just(true).delay(250, TimeUnit.MILLISECONDS)
                        .subscribe(BridgeStopAction(this)::invoke, BridgeStopError::invoke)
            }
        }
    }

    /**
     * Same SIP-idle guard as setUserTalkState.
     */
    private fun setChannelTalking(channel: Channel2?) {
        if (sipManager.isIdle()) {
            channelTalking = channel
            AppLogger.verbose { "set mChannelTalking=$channel" }
        } else {
            AppLogger.verbose { "ignore mChannelTalking on active call" }
        }
    }

    /**
     * Same SIP-idle guard as setUserTalkState.
     */
    private fun setUserTalking(user: User2?) {
        if (sipManager.isIdle()) {
            userTalking = user
            AppLogger.verbose { "set mUserTalking=$user" }
        } else {
            AppLogger.verbose { "ignore mUserTalking on active call" }
        }
    }

    /**
     * Задержка включения микрофона для начала разговора
     */
    private fun setRecordWait(pressed: Boolean) {
        // The delay is 400 ms for a start when a context exists, record delay is enabled and sound
        // 1 is present. Any source other than 2 raises it to at least 50 ms. For example, a press
        // from source 0 with the setting on gives max(400, 50) = 400. A release from source 0
        // gives 50, and a release from source 2 gives 0.
        val recordDelay = mContext != null && settings.isRecordDelayEnabled() && audioManager.hasSound(1)
        var delay: Long = 0
        if (pressed && recordDelay) delay = 400
        if (mSourceNotPtt) delay = kotlin.math.max(delay, 50L)
        CrashLog.debug("g", "setRecordWait start=$pressed delay=$delay")
        // Only the latest start or stop may run; an older pending one is cancelled.
        if (mRecordWaitDisposable != null) {
            mRecordWaitDisposable!!.dispose()
        }
        // The subscription is also what notifyStateChanged checks to defer its broadcasts.
        mRecordWaitDisposable = RecordWaitScheduler(delay, pressed).subscription
    }

    /** Обновляет состояние участника.
     */
    fun updateTalkState(groupId: Int, talkState: Int) {
        // Calls from other threads are reposted to the main looper and return at once, so all
        // state writes happen on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainThreadHandler.post {
                updateTalkState(
                    groupId,
                    talkState
                )
            }
            return
        }
        val currentTime = System.currentTimeMillis()

        // protection against many talkState messages in a short interval
        if (talkState != 0 && Math.abs(currentTime - lastChangeTime) < 1000) {
            // A non-zero talk state arriving within 1000 ms of the last accepted change is
            // dropped, while 0 always passes. For example, with a change at t=0, state 2 at t=400
            // is ignored, but 0 at t=400 is applied.
            return
        }
        lastChangeTime = currentTime
        // While this user holds the grant, it stays the talker whatever groupId says.
        if (mGranted == 1) {
            setUserTalking(mGrantedUser)
            setUserTalkState(1)
            setChannelTalking(userTalking?.channel)
        } else {
            var talker: User2? = null
            // The talker is the first user whose groupId matches. A talkState outside 0..3, or no
            // match, clears the talker.
            if (talkState in 0..3) {
                val users = userManager.getAll()
                for (u in users) {
                    if (u.groupId == groupId) {
                        talker = u
                        break
                    }
                }
            }
            if (talker != null) {
                setUserTalking(talker)
                setChannelTalking(talker.channel)
                setUserTalkState(talkState)
            } else {
                setUserTalking(null)
                setUserTalkState(0)
            }
        }
        // Listeners hear only about real differences from the last notified state.
        if (userTalking != oldState.userTalking || channelTalking != oldState.channelTalking || userTalkState != oldState.userTalkState) {
            CrashLog.debug("g", "talkStateChanged changed $userTalking $userTalkState")
            notifyStateChanged(pttStateView)
        }
    }

    /** An individual call is connected: CallController sets it, and clears it 3 s after the call ends. */
    @Volatile
    var inCall = false

    /** This user's PTT is on (any source). */
    fun isTransmitting(): Boolean = isPttPressed

    /** Turns this user's PTT on or off for a source; -1 = every source. */
    fun setTransmitting(pressed: Boolean, source: Int) = requestPtt(pressed, source)

    /**
     * The settings are treated as absent when no context is set. All hardware-source gating below
     * is then skipped.
     */
    override fun requestPtt(pressed: Boolean, source: Int) {
        AppLogger.verbose { "requestPtt pressed=$pressed source=$source" }
        val settings = if (mContext != null) this.settings else null
        // Sources 6, 5 and 3 are dropped while isHwIntentsPtt is off.
        if (settings != null && !settings.isHwIntentsPtt() && listOf(6, 5, 3).contains(source)) {
            AppLogger.verbose { "<=requestPtt isHWIntents_PTT=" + settings.isHwIntentsPtt() + " source=" + source }
            return
        }

        // These sources are also dropped when accessory PTT disabling is on and a wired or
        // Bluetooth PTT accessory is ready or connected.
        if (settings != null && settings.isHwIntentsDisablePttOnAccessory() && listOf(6, 5, 3).contains(source) && (audioManager.isReady || bluetooth.isPttConnected() || bluetooth.isGattConnected())) {
            AppLogger.verbose {
                "<=requestPtt isHWIntents_DisablePttOnAccessory=" + settings.isHwIntentsDisablePttOnAccessory() + " source=" + source +
                        " isWired=" + audioManager.isReady + " isPttConnected=" + bluetooth.isPttConnected() +
                        " isGattConnected=" + bluetooth.isGattConnected()
            }
            return
        }
        // In emergency mode these sources only start or stop the emergency LED on press and
        // release edges; they never request PTT.
        if (settings != null && settings.isPttThrowsEmergency() && listOf(6, 5, 3).contains(source)) {
            CrashLog.info("g", "requestPtt throwEmergency $pressed $source")
            if (pressed && !mEmergencyPressed) {
                mEmergencyPressed = true
                CrashLog.info("g", "=requestPtt actual throwEmergency $pressed $source")
                ledControllerLazy.value.start(true, true)
            }
            if (!pressed && mEmergencyPressed) {
                mEmergencyPressed = false
                ledControllerLazy.value.stop()
            }
            return
        }
        // With PTTi call requests, a press runs the use case and a release disposes its
        // subscription. Source 2 is included here, and nothing reaches requestPttInner.
        if (settings != null && settings.isUsePttiCallRequest() && listOf(6, 5, 3, 2).contains(source)) {
            AppLogger.verbose { "requestPtt usePttiCallRequest" }
            if (pressed) {
                mPttiCallSubscription =
                    talkDelegate.execute(PttiCallRequestUseCase.RequestParams())
                        .subscribe({}, { ex -> SilentCrashHandler(ex) })
            } else {
                if (mPttiCallSubscription != null) {
                    mPttiCallSubscription!!.dispose()
                }
            }
            return
        } else {
            // direct call to the pending user by PTT
            val userValue = userManager.getSelected()
            // With the pduc config, a press starts an individual call to the pending user when
            // both users are allowed and enabled. Otherwise the press falls through to normal PTT.
            if (pressed && userValue.getBooleanConfig("pduc") && userManager.ready) {
                val pendingUser = userManager.pendingUser
                if (pendingUser != null && userManager.getSelected().allowed && pendingUser.allowed && userManager.getSelected().enabled && pendingUser.enabled) {
                    mBrideVelFeatureFeatureHelper.withFeature { brideVelFeature ->
                        brideVelFeature.callController
                            .startCall(pendingUser)
                    }
                    return
                }
            }
        }
        // Screen presses (source 0) are dropped when the selected user has screen PTT disabled.
        if (source == 0 && userManager.getSelected().isScreenPttDisabled) {
            return
        }

        //  PTTi Direct Message/Call
        if (source == 0 && userManager.getSelected().directCall) {
            // Here source 0 acts as a toggle: presses flip mPttToggled and releases are ignored.
            if (!pressed) return
            val grantedUser = mGrantedUser ?: User2()
            // Turning on is refused while another user holds the grant with a priority at least
            // this user's. For example, a holder with priority 5 blocks this user at 3. With no
            // holder, a default User2 supplies the priority.
            if (mOtherGranted && !isPttPressed && grantedUser.priority >= userManager.getSelected().priority) {
                return
            }
            mPttToggled = !mPttToggled
            // -1 makes every source flag follow the toggle.
            requestPttInner(mPttToggled, -1)
        } else {
            requestPttInner(pressed, source)
            // Any non-toggle request ends toggle mode, so the next screen press starts from off.
            mPttToggled = false
        }
    } // / requestPTT


    /**
     * MessageListener implementation
     * @see MessageSink
     */
    override fun onMessage(type: MessageType, message: MessageLite) {
        // The cast relies on getExpectedTypes declaring only PttUpdate.
        val pttUpdate = message as NorvivexProto.PttUpdate
        // Keeps the latest granted update per channel id; a release removes that channel's entry.
        if (pttUpdate.hasGrantedSession()) {
            pttUpdates[pttUpdate.getChannelId()] = pttUpdate
        } else {
            pttUpdates.remove(pttUpdate.getChannelId())
        }
        val featureManager = serviceManagers.get(FeatureManager::class.java)
        // The listened-channel flag is set only when MineNixFeature is present and the update's
        // channel has an active dynamic call.
        if (featureManager?.hasFeature(MineNixFeature::class.java) == true) {
            val channel = channelManager.getItemAt(pttUpdate.getChannelId())
            handlePttUpdate(pttUpdate, channel != null && channel.isDynamicCallActive)
        } else {
            handlePttUpdate(pttUpdate, false)
        }
    }

    /**
     * Cancels the current Ptt request
     */
    fun cancelPtt() {
        // Drops any pending cancel timer and resets the counter, so the release below can be sent.
        // It then unblocks, which notifies, and releases every source.
        if (mCancelDisposable != null && !mCancelDisposable!!.isDisposed) {
            mCancelDisposable!!.dispose()
        }
        mSentWithoutResponse = 0
        setBlocked(false)
        requestPtt(false, -1)
    }

    /**
     * @brief Handler function for receiving the PTT information from the server
     * @param pttMessage  -   PTT update message with information
     */
    private fun handlePttUpdate(pttMessage: NorvivexProto.PttUpdate, isInListenedChannel: Boolean) {
        // get current channel id
        val channelId = pttMessage.getChannelId()
        // get current selected channel id
        val selectedChannelId = channelManager.getCurrentItem().channelId
        // Decides between the own-channel path and the listened-channel path below.
        val isChannelSame = channelId == selectedChannelId
        CrashLog.info("g", "handlePttUpdate isGranted=" + pttMessage.hasGrantedSession() + " isChannelSame=" + isChannelSame + " isInListenedChannel=" + isInListenedChannel + " mPttState=" + pttStateView)
        if (pttMessage.hasGrantedSession()) {
            val previous = mGrantedUser
            // A granted session that matches no known contact is treated as no grant.
            val granted = userManager.getContactById(pttMessage.getGrantedSession())
            if (granted == null) {
                mGrantedUser = null
                mGrantedInfo = ""
                mGranted = 0
                setUserTalkState(0)
            } else if (granted.isCurrent) {
                mGrantedUser = granted
                setUserTalking(granted)
                setUserTalkState(1)
                setChannelTalking(granted.channel)
                mGrantedInfo = pttMessage.getGrantedInfo()
                mGranted = 1
            } else if (!isChannelSame && pttMessage.hasChannelId()) {
                // A grant in another channel that is not listened to is ignored, and the current
                // grant stays.
                if (isInListenedChannel) {
                    val current = mGrantedUser
                    // keep this client as the talker while it holds the grant
                    val talker = if (current != null && current.isCurrent) current else granted
                    val changed = current != talker
                    mGrantedUser = talker
                    setUserTalking(talker)
                    setUserTalkState(1)
                    setChannelTalking(talker.channel)
                    mGrantedInfo = pttMessage.getGrantedInfo()
                    // 1 means this client's own user holds the grant and 2 means another user does,
                    // matching the LED and broadcast handling in notifyStateChanged.
                    mGranted = if (talker.isCurrent) 1 else 2
                    if (audioManager.isEnabled && !pttStateView.requested && changed) {
                        audioManager.playSoundOnce(4)
                    }
                }
            } else {
                // Same channel, or no channel id: another user holds the grant (value 2). Sound 4
                // plays only for a new holder while this user is not requesting.
                val changed = mGrantedUser != granted
                mGrantedUser = granted
                setUserTalking(granted)
                setUserTalkState(1)
                setChannelTalking(granted.channel)
                mGrantedInfo = pttMessage.getGrantedInfo()
                mGranted = 2
                if (audioManager.isEnabled && !pttStateView.requested && changed) {
                    audioManager.playSoundOnce(4)
                }
            }
            // Notifies before updating the user objects below, so listeners see the new holder
            // first.
            notifyStateChanged(pttStateView)
            // update previous talker
            if (previous != null && previous != mGrantedUser) {
                // The previous holder is marked silent and passed to removeGroup.
                previous.setTalkState(0)
                userManager.removeGroup(previous.id)
            }
            val current = mGrantedUser
            if (current != null && current != previous) {
                // A new holder is marked talking and also passed to removeGroup.
                current.setTalkState(1)
                userManager.removeGroup(current.id)
            }
        } else {
            // A release in another channel resets the state only when that channel is listened to
            // and this client does not hold the grant.
            if (!isChannelSame && pttMessage.hasChannelId()) { // new channel - check active user in listened list
                // A release in another channel is ignored unless that channel is listened to.
                if (isInListenedChannel) {
                    if (mGrantedUser == null || !mGrantedUser!!.isCurrent) {
                        resetPttState(this)
                    }
                }
            } else {
                // A release in the selected channel, or one without a channel id, always resets.
                resetPttState(this)
            }
            // Runs only when the reset above was skipped and this user still holds the grant. It
            // restores this user as the talker.
            if (mGranted == 1 && userTalking != mGrantedUser) {
                setUserTalking(mGrantedUser)
                setUserTalkState(1)
                setChannelTalking(mGrantedUser?.channel)
                notifyStateChanged(pttStateView)
            }
        }
        // Each update counts as a server reply. A resync follows 250 ms later.
        mSentWithoutResponse--
        scheduleStateSync()
    } // / handlePttUpdate

    /**
     * @return true if PTT is pressed on any source
     */
    override val isPttPressed: Boolean
        get() {
            // Logical OR over all source flags; true if any source is pressed.
            var isPressed = bPttFlags[0]
            for (element in bPttFlags) isPressed = isPressed or element
            return isPressed
        }

    /** Schedules PTT state synchronization after a short delay */
    private fun scheduleStateSync() {
        // Each call restarts the 250 ms wait, so a burst of calls produces a single run of
        // syncRunnable.
        if (mDelayedSyncDisposable != null && !mDelayedSyncDisposable!!.isDisposed) {
            mDelayedSyncDisposable!!.dispose()
        }
        mDelayedSyncDisposable = Observable.just(true).delay(250, TimeUnit.MILLISECONDS)
                .subscribe({ syncRunnable.run() }, { SilentCrashHandler(it) })
    }

    /**
     * Notifies the listener with the current state
     */
    override fun notifyCurrentState() {
        // Listener exceptions are printed and not passed on to the caller.
        try {
            stateListener.onStateChanged(pttStateView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the blocked flag
     */
    override fun setBlocked(blocked: Boolean) {
        if (mBlocked == blocked) return  //reject same state update
        mBlocked = blocked
        // Blocking releases every source. Unblocking cancels any pending record wait and sets the
        // delayed flag directly from the own-grant state.
        if (mBlocked) {
            requestPtt(false, -1)
        } else {
            if (mRecordWaitDisposable != null && !mRecordWaitDisposable!!.isDisposed) mRecordWaitDisposable!!.dispose()
            audioManager.setDelayed(pttStateView.granted == 1)
        }
        // Notifies even after unblocking, so the LED and broadcasts catch up with changes skipped
        // while blocked.
        notifyStateChanged(pttStateView)
    }

    /**
     * MessageListener implementation
     * @see MessageSink.getExpectedTypes
     */
    override fun getExpectedTypes(): Set<MessageType?> {
        // Only PttUpdate messages are delivered to onMessage.
        return java.util.HashSet(listOf(MessageType.PttUpdate))
    }

    override val state: PttState
        get() = pttStateView


    /**
     * source must be 0..7; other values throw ArrayIndexOutOfBoundsException.
     */
    override fun isSourcePressed(source: Int): Boolean {
        return bPttFlags[source]
    }

    /**
     * Holder current PTT State information.
     */
    /** A PTT session is under way: the own request or a grant. */
    val busy: Boolean
        get() = mRequested || mGranted != 0

    /**
     * Holds no data of its own. Every property reads the enclosing manager's field on each access,
     * so one instance serves for the manager's lifetime.
     */
    inner class SessionHolder : PttState {
        /**
         * True if PTT button is currently pressed
         */
        override val requested: Boolean
            get() = mRequested

        /**
         * This value describes the state of the PTT session on the server
         */
        override val granted: Int
            get() = mGranted

        /**
         * Channel of the current talker
         */
        override val channelTalking: Channel2?
            get() = this@PttManagerImpl.channelTalking

        /**
         * User currently talking
         */
        override val userTalking: User2?
            get() = this@PttManagerImpl.userTalking

        /**
         * The participant who holds PTT Granted
         */
        override val grantedUser: User2?
            get() = mGrantedUser

        /**
         * Blocked flag
         */
        override val blocked: Boolean
            get() = mBlocked

        /**
         * Get UserTalkState
         */
        override val userTalkState: Int
            get() = this@PttManagerImpl.userTalkState

        /**
         * Granted info received from server
         */
        override val grantedInfo: String?
            get() = mGrantedInfo

        /** The PTT manager whose state this is (the licence listener reads its [busy]). */
        val owner: PttManagerImpl
            get() = this@PttManagerImpl


        /**
         * Short keys: b blocked, r requested, g granted, gu granted user, ut user talking, uts
         * talk state, ct talking channel.
         */
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("b=").append(mBlocked).append(" r=").append(mRequested).append(" g=").append(mGranted)
                    .append(" gu=").append(mGrantedUser).append(" ut=").append(userTalking).append(" uts=")
                    .append(userTalkState).append(" ct=").append(channelTalking)
            return sb.toString()
        }
    }

    /**
     * Snapshot of the last notified PTT state.
     */
    data class OldPttState(
        override var blocked: Boolean = false,
        override var requested: Boolean = false,
        override var granted: Int = 0,
        override var grantedUser: User2? = null,
        override var grantedInfo: String? = null,
        override var userTalking: User2? = null,
        override var userTalkState: Int = 0,
        override var channelTalking: Channel2? = null
    ) : PttState {
        /**
         * Copies references, so user and channel objects are shared with the live state, not
         * cloned.
         */
        fun copyFrom(state: PttState) {
            blocked = state.blocked
            requested = state.requested
            granted = state.granted
            grantedUser = state.grantedUser
            grantedInfo = state.grantedInfo
            userTalking = state.userTalking
            userTalkState = state.userTalkState
            channelTalking = state.channelTalking
        }
    }

    /**
     * Starts or stops recording after the given delay and then notifies the state.
     */
    inner class RecordWaitScheduler(delay: Long, start: Boolean) {
        /**
         * Read by setRecordWait into mRecordWaitDisposable, which notifyStateChanged checks.
         */
        var subscription: Disposable? = null

        init {
            // After the delay, posts to the main thread. There it sets the delayed flag and
            // disposes this subscription, so the following notifyStateChanged is no longer
            // deferred and sends the skipped broadcasts.
            subscription = Observable.just(start).delay(delay, TimeUnit.MILLISECONDS)
                .subscribe({ recordStart ->
                    mMainThreadHandler.post {
                        audioManager.setDelayed(recordStart)
                        subscription?.dispose()
                        notifyStateChanged(pttStateView)
                    }
                }, { SilentCrashHandler(it) })
        }
    }

    companion object {
        /**
         * Action strings for the PTT status and talk broadcasts sent in notifyStateChanged.
         */
        private const val BR_PTT_STATUS = "com.norvivex.api.ptt.status"
        private const val BR_TALK = "com.norvivex.api.talk"
        const val DEFAULT_VALUE = 0
    }
}
