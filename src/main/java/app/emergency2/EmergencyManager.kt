/*
 * Coordinates an emergency on the client: raising it from a hardware key, an on-screen button or a
 * countdown; sending it through the gateway and the emergency repository; tracking its state in Rx
 * subjects; and driving the emergency screens, notifications and a PTT timeout timer. A request
 * flows from handleEmergencyType into emergencyTypeChanges, and the pipeline built in initialize
 * drops repeats, places the emergency call and sends the event. prepareEmergency and
 * handleEmergencyStateChange then react to the connection state. setLocalEmergency,
 * cleanupEmergency and startPtt reset the shared subjects. initialize must run before most other
 * calls, because it sets gatewayHelper, countdownTimer and countdownDialog and builds every
 * stream; clear tears them down.
 */
package app.emergency2

import app.contacts.getCurrentUser
import android.content.Context
import android.util.Pair
import app.callconfig.CallConfig
import app.channel.PlaylistView
import app.channelcache.ChannelCache
import app.chat4.ConfigUpdateUseCase
import connection2.ConnectionInfo
import connection2.ConnectionManager
import app.crisis.CrisisTeamFeature
import app.emergency4.DeferredEmergencyStore
import app.connection2.AppProvider
import app.navigation.Navigator
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import app.emergency.EmergencyView as EmergencyDialogController
import app.emergency.EmergencyView
import app.emergency12.EmergencyDispatcher
import app.emergency5.EmergencyManager as EmergencyNotificationController
import emergency.control.EmergencyController as EmergencyUiController
import app.fdx.CallStateMachine
import app.call6.CallEventSink
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.StringQualifier
import app.emergency2.TransmitController as EmergencyAudioInteractor
import app.feature.FeatureHelper
import app.features2.FeatureManager
import app.emergency9.EmergencyApi
import emergency.incoming.LocationProvider2 as IncomingEmergencyManager
import emergency.incoming.IncomingEmergencyPresenter as IncomingEmergencyManagerImpl
import app.incomingcall.IncomingCallFeature
import app.log.AppLogger
import valviro.ValviRoFeature
import app.model.Channel
import app.model.ContactUtils
import app.model.User
import emergency.EmergencyRepository
import app.ui.base.SchedulerProvider
import app.settings.AppPreferences
import app.contacts.ContactStore
import app.users.UserSource
import app.braderel.CalriRenFeature
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import app.rx.ext.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.Pair as KPair

/**
 * Most collaborators come in through the constructor, but featureManager and callInteractor are
 * looked up in service locators while the object is built. pttTimeoutLogic also receives this
 * before construction has finished.
 */
class EmergencyManager(
    val audioInteractor: EmergencyAudioInteractor,

    val connectionManager: ConnectionManager,

    private val channelManager: PlaylistView,

    val userManager: ContactStore,

    val settings: AppPreferences,


    private val callUserRepository: CallConfig,

    private val deferredEmergencyPreferences: DeferredEmergencyStore,

    private val schedulerProvider: SchedulerProvider,

    private val emergencyUiController: EmergencyUiController,

    private val emergencyNotificationController: EmergencyNotificationController,

    private val currentUserConfigUpdate: ConfigUpdateUseCase,

    private val channelInteractor: ChannelCache,





    val userInteractor: UserSource
) : EmergencyController {

    /**
     * Resolved through AppProvider.app with !!, so AppProvider.app must already be set when the
     * manager is constructed, or construction throws a NullPointerException.
     */
    private val featureManager: FeatureManager =

        AppProvider.app!!.get(FeatureManager::class.java)
    /**
     * Enabled or disabled from the "crisis_team_member" config value that initialize subscribes
     * to.
     */
    private val crisisTeamMemberSubject: FeatureHelper<CrisisTeamFeature> =
        FeatureHelper(
            CrisisTeamFeature::class.java
        )
    /**
     * Gates follow-up actions such as SessionResumer, StartSensorsAction and
     * DisconnectSessionHandler: whenEnabled runs them only while ValviRoFeature is on.
     */
    private val pendingActionSubject: FeatureHelper<ValviRoFeature> =
        FeatureHelper(
            ValviRoFeature::class.java
        )
    /**
     * Given DisableCalriRenFeature each time the crisis-team flag changes.
     */
    private val configSubject: FeatureHelper<CalriRenFeature> =
        FeatureHelper(
            CalriRenFeature::class.java
        )
    /**
     * This is null when Koin has no CallEventSink under that qualifier, or when the one it has is
     * not a CallStateMachine. In that case raising an emergency only sends it through the gateway
     * and places no call.
     */
    private val callInteractor: CallStateMachine? =
        GlobalContext.get().getOrNull<CallEventSink>(StringQualifier("CalroVelStateMachine")) as? CallStateMachine
    /**
     * Holds the config subscriptions from initialize. clear() disposes this container, while the
     * other three are only cleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the duplicate-filtering type pipeline and the delayed emergency-key action in
     * timerSubscription.
     */
    private val timerDisposables = CompositeDisposable()
    /**
     * Holds the connection watchers of the emergency currently being prepared. prepareEmergency,
     * setLocalEmergency and startPtt clear it, so watchers from an earlier emergency stop
     * re-raising it.
     */
    private val emergencyDisposables = CompositeDisposable()
    /**
     * Holds the incoming-event stream, the timer wiring built on emergencyActive and pttActive,
     * and the SOS countdown started by riseEmergencyWithCancelDialog.
     */
    private val countdownDisposables = CompositeDisposable()
    /**
     * True while this device is transmitting an emergency; exposed by observeTransmitState. Its
     * changes start and finish the PTT timeout timer, and only updateEmergencyFlags(false, _),
     * setLocalEmergency and startPtt set it back to false.
     */
    private val emergencyActive: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Given SOS whenever an emergency is cleaned up or PTT is started.
     */
    private val emergencyTypeSubject: PublishSubject<EmergencyEventType> = PublishSubject.create()
    /**
     * Its true emissions restart the PTT timeout and start or release audio, through the
     * subscription in initialize.
     */
    val pttActive: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Set true by updateEmergencyFlags(true, _) and exposed as observeIsEmergency. It is set false
     * when the current channel is an emergency channel, or when a deferred cleanup runs in
     * onCurrentChannelUpdate.
     */
    private val emergencyPending: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Set true when the incoming-emergency UI is shown; exposed as observeEmergencyState.
     */
    private val incomingEmergencyShown: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Mirrors the getHasActive stream of the incoming-emergency manager, subscribed in initialize.
     */
    private val connectionState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * A pair of (emergency requested, type). While the first element is true, a newly raised type
     * only shows a toast. It is set by requestEmergency and handleEmergencyStateChange and reset
     * to (false, null) by cleanupEmergency and startPtt.
     */
    private val emergencyStateSubject: BehaviorSubject<Pair<Boolean, EmergencyEventType?>> =
        BehaviorSubject.createDefault(
            Pair<Boolean, EmergencyEventType?>(
                false,
                null
            )
        )
    /**
     * timeSupplier yields the configured maximum PTT timeout and the third argument reports the
     * connection state. A maximum above zero enables timeout mode in isPttTimeoutMode.
     */
    val pttTimeoutLogic =
        PttTimeoutTimer(schedulerProvider, LoadPttTimeoutMaxValueRef(this), ConnectionStateGetter(this))
    /**
     * Holds (previous type, new type). It has no initial value, so value is null until the first
     * handleEmergencyType, and the previous type then reads as null.
     */
    private val emergencyTypeChanges: BehaviorSubject<KPair<EmergencyEventType?, EmergencyEventType?>> =
        BehaviorSubject.create()
    /**
     * Emits true when the user asks to end an emergency that preventStopEmergency keeps running.
     */
    private val endEmergencySubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Created in initialize; until then observeCountdownActive returns null.
     */
    var countdownTimer: CountdownTimer? = null
    /**
     * Set in initialize and set to null in clear.
     */
    var incomingEmergencies: IncomingEmergencyManager? = null
    /**
     * The EmergencyView handed to initialize; it runs the dialog countdown and its timer is
     * cancelled on cleanup.
     */
    private var countdownDialog: EmergencyDialogController? = null
    var emergencySender: EmergencyRepository? = null
    /**
     * Volatile because setTransmitting writes it, while the incoming-event stream reads it on the
     * UI scheduler.
     */
    @Volatile
    private var transmitting = false
    /**
     * Read together with transmitting when an incoming event is shown.
     */
    @Volatile
    private var journalStarted = false
    /**
     * The channel onCurrentChannelUpdate last acted on. Repeated updates for the same
     * non-temporary channel are skipped.
     */
    var lastChannel: Channel? = null
    var gatewayHelper: EmergencyApi? = null
    /**
     * The active-user lookup started by setTransmitting; it is disposed before each new call
     * replaces it.
     */
    private var wasStoppedSubscription: Disposable? = null
    /**
     * The pending delayed emergency-key action. It is removed from timerDisposables before a new
     * one is scheduled and by cancelPttTimer.
     */
    private var timerSubscription: Disposable? = null
    /** Whether the hardware emergency key is down, from its latest press or release, throttled or not. */
    @Volatile
    var emergencyKeyDown = false
    /**
     * The PTT-timeout completion handler; it is replaced each time handleEmergencyStateChange
     * wires a new one.
     */
    private var pttSubscription: Disposable? = null

    /**
     * True only when the maximum PTT timeout is positive and isEmergencyActive() is false. For
     * example, a maximum of 30 on a temporary channel gives true, and so does a maximum of 30 when
     * video emergency is off. A maximum of 0 always gives false.
     */
    val isPttTimeoutMode: Boolean
        get() {
            AppLogger.verbose {
                "isTimeoutMode pttTimeoutMaxValue=" + pttTimeoutLogic.timeSupplier() +
                    " isVideoEmergency=" + isEmergencyActive()
            }
            return pttTimeoutLogic.timeSupplier() > 0L && !isEmergencyActive()
        }

    /**
     * Wires every stream, so it must run before emergencies are raised or shown.
     * incomingEmergencies is cast to IncomingEmergencyManagerImpl without a check: a null value or
     * another implementation makes the cast throw. gatewayHelper is later unwrapped with !!.
     */
    override fun initialize(
        context: Context,
        emergencySender: EmergencyRepository?,
        incomingEmergencies: IncomingEmergencyManager?,
        emergencyView: EmergencyView,
        gatewayHelper: EmergencyApi
    ) {
        AppLogger.verbose(SetupLog)
        this.emergencySender = emergencySender
        this.gatewayHelper = gatewayHelper
        this.incomingEmergencies = incomingEmergencies
        // Added to emergencyDisposables, so the first prepareEmergency, setLocalEmergency or
        // startPtt also ends this mirroring.
        emergencyDisposables += (incomingEmergencies as IncomingEmergencyManagerImpl).getHasActive()
            .subscribe({ isConnected: Boolean ->
                connectionState.onNext(isConnected)
            }, { ErrorLoggerLambda(it) })
        // timeInterval measures milliseconds since the previous pair that passed the filter. Pairs
        // with a null new type are dropped first, because the new type is unwrapped with !! below.
        timerDisposables += emergencyTypeChanges
            .filter { PairWithSecondNonNullMatcher(it) }
            .timeInterval(schedulerProvider.computation())
            .subscribe { timed ->
                val pair = timed.value()
                // For the first pair, this is measured from the time of subscription.
                val elapsed = timed.time()
                val eventType = pair.second!!
                // The same emergency type raised again within three seconds is ignored
                if (pair.first == eventType && elapsed < 3000L) {
                    AppLogger.warning(DuplicateEmergencyLog(eventType))
                } else {
                    AppLogger.verbose(ProcessSendingEmergencyLog(eventType, this, context))
                    // With emergencies disabled in settings, the request is dropped after logging.
                    if (!settings.isEmergencyDisabled() && context != null) {
                        // An emergency already marked in emergencyStateSubject only triggers a
                        // toast; no second call is placed and nothing is resent.
                        if (emergencyStateSubject.value!!.first == true) {
                            emergencyUiController.showEmergencyStartedToast(context)
                        } else {
                            // The call state machine is used only if it exists and is not already
                            // in SessionStarted.
                            val stateMachine = callInteractor?.takeIf { it.currentState() !is CalroVelStateMachineImpl.SessionStarted }
                            if (stateMachine != null) {
                                // An incoming call that is still ringing gets IncomingCallAction,
                                // which runs only when IncomingCallFeature is enabled.
                                if (stateMachine.currentState() is CalroVelStateMachineImpl.SessionIncomingRinging) {
                                    FeatureHelper(IncomingCallFeature::class.java).whenEnabled(IncomingCallAction)
                                }
                                // The emergency call is fired only when the current state is not a
                                // BaseSessionState.
                                if (stateMachine.currentState() !is CalroVelStateMachineImpl.BaseSessionState) {
                                    AppLogger.verbose(StartCallLog)
                                    stateMachine.fireEmergencyCall()
                                }
                            }
                            // The event goes to the gateway whether or not a call was fired.
                            this.gatewayHelper?.sendEmergency(eventType)
                        }
                    }
                }
            }
        // A new CountdownTimer is created on each initialize, so earlier subscribers keep the
        // previous instance.
        countdownTimer = CountdownTimer()
        countdownDialog = emergencyView
        emergencyView.bindSubscriptions()
        // The notification controller is started before the incoming-event stream below can call
        // showEvent.
        emergencyNotificationController.start(context)
        val eventFilter = EmergencyEventFilter(this)
        val ownEmergencyFilter = OtherUserEventFilter(this)
        val activeAction = EmergencyDataHandler(this)
        // Each event is logged and filtered, and resubscribed upstream on errors through
        // retryWhen, before the switch to the UI scheduler. On the UI thread, events filtered out
        // by ownEmergencyFilter are dropped, activeAction handles the rest, and only those
        // accepted by ActiveEventSelector reach showEvent. The last argument of showEvent is true
        // while transmitting or while the journal is open.
        countdownDisposables += this.gatewayHelper!!.observeEmergencyData()
            .doOnNext { EmergencyEventLogger(it) }
            .filter { eventFilter(it) }
            .retryWhen { EmergencyEventRetryHandler(it) }
            .observeOn(schedulerProvider.ui())
            .filter { ownEmergencyFilter(it) }
            .doOnNext { activeAction(it) }
            .filter { ActiveEventSelector(it) }
            .subscribe({ event: EmergencyEventData ->
                emergencyNotificationController.showEvent(context, event, transmitting || journalStarted)
            }, { ErrorLoggerLambda(it) })
        // A config change toggles the crisis-team feature and hands the same flag to
        // DisableCalriRenFeature.
        disposables += currentUserConfigUpdate.observe(ConfigUpdateUseCase.Params("crisis_team_member"))
            .subscribe({ isMember: Boolean ->
                AppLogger.verbose(CrisisTeamMemberLog(isMember))
                crisisTeamMemberSubject.setEnabled(isMember)
                configSubject.whenEnabled(DisableCalriRenFeature(isMember, this))
            }, { ErrorLoggerLambda(it) })
        // A covert-emergency value of true hides the emergency screen. A value of false shows it
        // again only if the current user is in emergency.
        disposables += currentUserConfigUpdate.observe(ConfigUpdateUseCase.Params("coem"))
            .subscribe({ covertEmergency: Boolean ->
                AppLogger.verbose(LogEmergencyCovertEnable(covertEmergency))
                if (covertEmergency) {
                    emergencyUiController.hideEmergencyScreen()
                } else if (user.emergency) {
                    emergencyUiController.showEmergencyScreen2(isEmergencyActive())
                }
            }, { ErrorLoggerLambda(it) })
        // emergencyActive starts with a value, so this emits FINISH as soon as it is subscribed.
        // Later, true starts the timer and false finishes it.
        countdownDisposables += emergencyActive.subscribe { started: Boolean ->
            AppLogger.verbose(EmergencyStartLog(started))
            val timer = pttTimeoutLogic
            AppLogger.verbose(LogEmergencyStarted(started))
            if (started) {
                timer.stateSubject.onNext(PttTimeoutTimer.TimerState.START)
            } else {
                timer.stateSubject.onNext(PttTimeoutTimer.TimerState.FINISH)
            }
        }
        // Only true matters. It restarts the timer and resets its value to 0, then releases audio
        // in timeout mode, or otherwise starts PTT with a timeout.
        countdownDisposables += pttActive.subscribe { active: Boolean ->
            AppLogger.verbose(PttActiveLog(active))
            if (active) {
                val timer = pttTimeoutLogic
                AppLogger.verbose(PttTimeoutRestartLog)
                timer.stateSubject.onNext(PttTimeoutTimer.TimerState.RESTART)
                timer.timerValue.onNext(0L)
                if (isPttTimeoutMode) {
                    audioInteractor.releaseAudio()
                } else {
                    audioInteractor.startPttWithTimeout(isEmergencyActive())
                }
            }
        }
        // startTime is logged before it is overwritten, so the log shows its value from before
        // this initialize.
        val timeoutTimer = pttTimeoutLogic
        AppLogger.verbose(LogPttTimeoutTimer(timeoutTimer.startTime))
        // getPttTimeout and isPttTimeoutDisabled read startTime, which is taken from the supplier
        // here.
        timeoutTimer.startTime = timeoutTimer.timeSupplier()
        val commandMapper = MakePttTimeout(timeoutTimer)
        val tickAction = TimerValueForwarder(timeoutTimer)
        // switchMap drops the previous timer stream whenever a new state arrives, so START,
        // RESTART and FINISH each replace the running countdown.
        countdownDisposables += timeoutTimer.stateSubject
            .switchMap { commandMapper(it) }
            .doOnNext { tickAction(it) }
            .subscribe({ TimerTickHandler(it) }, { ErrorLoggerLambda(it) })
    }

    /**
     * Returns the startTime recorded in initialize or changed later by the timer helpers.
     */
    override fun getPttTimeout(): Long {
        return pttTimeoutLogic.startTime
    }

    override fun isPttTimeoutDisabled(): Boolean {
        // -1 marks the timeout as disabled. In that case handleEmergencyStateChange skips all PTT
        // timeout wiring.
        return pttTimeoutLogic.startTime == -1L
    }

    /**
     * Read from ContactStore on every access, not cached, so two reads in one method may see
     * different user objects.
     */
    val user: User
        get() {
            return userManager.getCurrentUser()
        }

    /**
     * The timeout is restarted only on temporary channels; on other channels the call does
     * nothing.
     */
    override fun checkPttTimeout() {
        if (channelManager.getCurrentItem().isTemporary()) {
            restartPttTimeout()
        }
    }

    /**
     * A non-empty lookup is made only when transmission starts while the notification controller
     * is active. It takes the first list of active events, or an empty list if there is no
     * incoming manager, and passes their user ids to updateActiveUsers. In every other case the
     * empty observable pushes nothing.
     */
    override fun setTransmitting(transmitting: Boolean) {
        AppLogger.verbose(SetTransmittingLog(transmitting))
        wasStoppedSubscription?.dispose()
        val wasStopped = emergencyNotificationController.isActive()
        AppLogger.verbose(SetTransmittingTwoLog(transmitting))
        this.transmitting = transmitting
        val observable = if (transmitting && wasStopped) {
            (incomingEmergencies?.getActiveEvents() ?: Observable.just(emptyList()))
                .firstElement()
                .map { ActiveEmergencyUserIds(it) }
                .toObservable()
        } else {
            Observable.empty()
        }
        wasStoppedSubscription = observable.subscribe({ ids ->
            emergencyNotificationController.updateActiveUsers(ids)
        }, { ErrorLoggerLambda(it) })
    }

    override fun observeIsEmergency(): BehaviorSubject<Boolean> {
        return emergencyPending
    }

    /**
     * The PTT timeout is restarted in both branches. With preventStopEmergency, only call users
     * are refreshed and the emergency keeps running. Otherwise the UI is hidden and the local
     * emergency ends as a cancel.
     */
    override fun stopTimer() {
        AppLogger.verbose(StopTimerLog)
        restartPttTimeout()
        if (user != null && user.config.preventStopEmergency) {
            AppLogger.verbose(StopTimerRelayLog)
            callUserRepository.refresh()
        } else {
            hideEmergencyUi()
            setLocalEmergency(true)
        }
    }

    override fun observeEmergencyState(): BehaviorSubject<Boolean> {
        return incomingEmergencyShown
    }

    override fun observeEmergencyType(): PublishSubject<EmergencyEventType> {
        return emergencyTypeSubject
    }

    override fun observeTransmitState(): BehaviorSubject<Boolean> {
            return emergencyActive
        }

    /**
     * The parameter reaches cleanupEmergency as isCancel; true also moves off a non-temporary
     * channel. Clearing emergencyDisposables before cleanup keeps the connection watchers from
     * prepareEmergency from re-raising the emergency while it is torn down.
     */
    override fun setLocalEmergency(transmitting: Boolean) {
        AppLogger.verbose(SetLocalEmergencyLog(transmitting))
        hideEmergencyUi()
        emergencyActive.onNext(false)
        userManager.getCurrentUser().emergencyActive = false
        pttActive.onNext(false)
        emergencyUiController.hideIncomingEmergency()
        emergencyDisposables.clear()
        release()
        cleanupEmergency(transmitting)
        pendingActionSubject.whenEnabled(SessionResumer)
        pendingActionSubject.whenEnabled(StartSensorsAction)
    }

    /**
     * There are three paths: a countdown of zero or less raises SOS at once, autoRaise runs the
     * countdown in the background, and otherwise the dialog runs it.
     */
    override fun riseEmergencyWithCancelDialog() {
        if (settings.isEmergencyDisabled()) {
            return
        }
        AppLogger.verbose { "riseEmergencyWithCancelDialog countdown=" + user.config.countdown }
        val countdown = user.config.countdown
        if (countdown > 0) {
            if (user.config.autoRaise) {
                AppLogger.verbose(CountdownTimerStartLog)
                // Example: countdown 5 gives EmergencyDelayFunction(this, 5). It is fed the
                // current emergencyActive value, or false if none arrives within one second, and
                // SOS is raised once CountdownFinishedFilter lets a result through.
                val switchMapper = EmergencyDelayFunction(this, countdown.toLong())
                val timer = emergencyActive
                    .timeout(1L, TimeUnit.SECONDS, schedulerProvider.computation(), Observable.just(false))
                    .first(false)
                    .toObservable()
                    .switchMap { switchMapper(it) }
                // Kept in countdownDisposables, which setLocalEmergency does not clear; only
                // clear() ends a countdown started here.
                countdownDisposables += timer
                    .filter { CountdownFinishedFilter(it) }
                    .subscribe({
                        handleEmergencyType(EmergencyEventType.SOS)
                    }, { ErrorLoggerLambda(it) })
            } else {
                // Without autoRaise, SOS is raised only through the dialog's callback; the
                // countdown runs in the emergency dialog, opened first.
                AppProvider.getComponent(Navigator::class.java)?.show(EmergencyDialog::class.java)
                // Does nothing if initialize has not set countdownDialog.
                countdownDialog?.startEmergencyCountdown(countdown.toLong()) {
                    handleEmergencyType(EmergencyEventType.SOS)
                }
            }
        } else {
            handleEmergencyType(EmergencyEventType.SOS)
        }
    }

    /**
     * Returns null before initialize. distinctUntilChanged turns the wheel progress into emissions
     * only when the active state changes.
     */
    override fun observeCountdownActive(): Observable<Boolean>? {
        return countdownTimer?.wheelProgress
            ?.map { CountdownActiveMapper(it) }
            ?.distinctUntilChanged()
    }

    override fun prepareEmergency(eventType: EmergencyEventType, userProperties: LwpUserProperties?) {
        // A panic call needs user properties that enable it for this type; without properties it
        // is never chosen.
        val panicCall = userProperties != null && userProperties.isPanicCallEnabled(eventType)
        AppLogger.verbose(PrepareEmergencyLog(channelManager.getCurrentItem(), panicCall, this))
        // Panic path: the deferred type is cleared and the first connection state decides the
        // flow. handleEmergencyStateChange then takes the panic branch and calls throwEmergency.
        if (panicCall) {
            userManager.getCurrentUser().emergencyActive = true
            deferredEmergencyPreferences.clearDeferredEmergency()
            pendingActionSubject.whenEnabled(DisconnectSessionHandler)
            emergencyDisposables.clear()
            emergencyDisposables.add(
                connectionManager.observeConnectionInfo()
                    .map { ConnectedMapper(it) }
                    .distinctUntilChanged()
                    .take(1L)
                    .subscribe({ isConnected: Boolean ->
                        handleEmergencyStateChange(isConnected, eventType, userProperties, false)
                    }, { ErrorLoggerLambda(it) }))
        } else if (eventType != EmergencyEventType.YELLOW_ALARM) {
            userManager.getCurrentUser().emergencyActive = true
            pttActive.onNext(false)
            emergencyUiController.hideIncomingEmergency()
            emergencyActive.onNext(true)
            deferredEmergencyPreferences.setDeferredEmergency(eventType)
            pendingActionSubject.whenEnabled(DisconnectSessionHandler)
            emergencyDisposables.clear()
            emergencyDisposables.add(
                connectionManager.observeConnectionInfo()
                    .take(1L)
                    .map { ConnectedMapper(it) }
                    .subscribe({ isConnected: Boolean ->
                        handleEmergencyStateChange(isConnected, eventType, userProperties, false)
                    }, { ErrorLoggerLambda(it) }))
            emergencyDisposables.add(
                connectionManager.observeConnectionInfo()
                    .distinctUntilChanged()
                    .skip(1L)
                    .map { ConnectedMapper(it) }
                    .filter {
                        // Read on each emission, so after release or finishEmergency clears the
                        // stored type, reconnects no longer re-raise it.
                        deferredEmergencyPreferences.getDeferredEmergency() != null
                    }
                    .subscribe({ isConnected: Boolean ->
                        handleEmergencyStateChange(
                            isConnected,
                            deferredEmergencyPreferences.getDeferredEmergency()!!,
                            userProperties,
                            true
                        )
                    }, { ErrorLoggerLambda(it) }))
        } else if (connectionManager.currentConnectionInfo().getState() == ConnectionInfo.State.Synchronised) {
            AppLogger.verbose(SendEmergencyTypeLog(eventType))
            userManager.getCurrentUser().emergencyActive = true
            deferredEmergencyPreferences.clearDeferredEmergency()
            pendingActionSubject.whenEnabled(DisconnectSessionHandler)
            emergencyDisposables.clear()
            emergencyActive.onNext(true)
            handleEmergencyStateChange(true, eventType, userProperties, false)
            // The yellow alarm ends locally, without a cancel, the first time connection info
            // matches this type's filter and is no longer synchronised.
            val typeFilter = CalriRenStateMatcher(eventType)
            emergencyDisposables.add(
                connectionManager.observeConnectionInfo()
                    .filter { typeFilter(it) }
                    .filter { NotSynchronisedMatcher(it) }
                    .take(1L)
                    .subscribe({
                        AppLogger.verbose(SendEmergencyStartLog(eventType))
                        setLocalEmergency(false)
                    }, { ErrorLoggerLambda(it) }))
        }
    }

    /**
     * The timer is active only on a temporary channel. On any other channel this call switches it
     * off.
     */
    fun restartPttTimeout() {
        AppLogger.verbose(StartPttTimeoutLog)
        pttTimeoutLogic.setActive(channelManager.getCurrentItem().isTemporary())
    }

    /**
     * distinctUntilChanged means repeated expiry ticks give one StopReason until the reason
     * changes. completeAction runs on the UI scheduler for each expiry tick before mapping.
     */
    override fun onPttTimeoutComplete(): Observable<PttTimeoutTimer.StopReason> {
        val timer = pttTimeoutLogic
        val completeAction = UpdatePttTimeoutComplete(timer)
        return timer.timerValue
            .filter { TimerExpiredMatcher(it) }
            .observeOn(timer.schedulerProvider.ui())
            .doOnNext { completeAction(it) }
            .map { MapPttTimeoutState(it) }
            .distinctUntilChanged()
    }

    /**
     * Only non-negative timer values are passed on, and the stream completes at the first
     * timerEvents emission.
     */
    override fun observeTimer(): Observable<Long> {
        val timer = pttTimeoutLogic
        return timer.timerValue.filter { IsTimerNonNegative(it) }
            .takeUntil(timer.timerEvents)
            .observeOn(timer.schedulerProvider.ui())
    }

    /**
     * Does nothing when no emergency repository has been set or after clear.
     */
    override fun sendEmergencyWithProps(eventType: EmergencyEventType, userProperties: LwpUserProperties?) {
        emergencySender?.startComplexOutsideEmergency(eventType, userProperties)
    }

    override fun getEmergencyRepository(): EmergencyRepository? {
        return emergencySender
    }

    /**
     * Both the incoming-emergency view and the full emergency screen are closed.
     */
    fun hideEmergencyUi() {
        AppLogger.verbose(HideEmergencyUiLog)
        emergencyUiController.hideIncomingEmergency()
        emergencyUiController.closeEmergencyScreen()
    }

    /**
     * This also clears the stored deferred emergency, so the reconnect watcher in prepareEmergency
     * stops re-raising it.
     */
    override fun release() {
        AppLogger.verbose(ReleaseLog)
        deferredEmergencyPreferences.clearDeferredEmergency()
        emergencyNotificationController.cancelAll()
        emergencyUiController.hideDeferredEmergency()
    }

    /**
     * Pushing (previous type, null) makes the next handleEmergencyType start from a null previous
     * type, so the same type is not dropped as a repeat; the null pair itself is filtered out. On
     * a cancel from a non-temporary channel, the channel from pickItem(true) is selected if there
     * is one. updateEmergencyFlags(false, false) then sets emergencyActive to false.
     */
    fun cleanupEmergency(isCancel: Boolean) {
        AppLogger.verbose(CleanupEmergencyLog(isCancel))
        countdownDialog?.cancelTimer()
        AppLogger.verbose(CleanupFlagLog(isCancel))
        emergencyTypeChanges.onNext(KPair(emergencyTypeChanges.value?.second, null))
        emergencyTypeSubject.onNext(EmergencyEventType.SOS)
        emergencyStateSubject.onNext(Pair(false, null))
        audioInteractor.stopAudio()
        if (isCancel && !channelManager.getCurrentItem().isTemporary()) {
            val fallbackChannel = channelManager.pickItem(true)
            if (fallbackChannel != null) {
                AppLogger.verbose(EndEmergencyChannelLog(fallbackChannel))
                channelManager.select(fallbackChannel.id)
            }
        }
        updateEmergencyFlags(false, false)
        stopEmergencySender()
    }

    /**
     * The state is marked as (true, type) before sending, so a type raised meanwhile only shows a
     * toast. A null eventType throws here, and only the first result of the dispatcher is passed
     * on to EmergencySentAction.
     */
    override fun requestEmergency(
        eventType: EmergencyEventType?,
        eventSender: EmergencyDispatcher
    ): Observable<EmergencyEventType> {
        AppLogger.verbose(RequestEmergencyLog(eventType, eventSender))
        emergencyStateSubject.onNext(
            Pair<Boolean, EmergencyEventType?>(
                true,
                eventType
            )
        )
        val sentAction = EmergencySentAction(eventSender, this)
        return eventSender.sendEmergency(eventType!!).take(1L).doOnNext { sentAction(it) }
    }

    override fun stopAudio() {
        AppLogger.verbose { "endEmergencyIfAllowed preventStopEmergency=" + userManager + ".currentUser.preventStopEmergency" }
        // With preventStopEmergency, the emergency keeps running and subscribers of
        // observeEndEmergency get true. Otherwise stopTimer ends it, with preventStopEmergency
        // then false.
        if (user.config.preventStopEmergency) {
            callUserRepository.refresh()
            endEmergencySubject.onNext(true)
        } else {
            stopTimer()
        }
    }

    override fun stop() {
        // Pauses the gateway and does nothing else; the subscriptions stay in place.
        gatewayHelper?.pause()
    }

    override fun startTimer3(totalTime: Long) {
        AppLogger.verbose(StartTimer3Log)
        // The incoming view is hidden first, so it is shown again fresh with the new total time.
        emergencyUiController.hideIncomingEmergency()
        emergencyUiController.showIncomingEmergency(totalTime, true)
    }

    override fun showIncomingEmergencyUi(time: Long) {
        AppLogger.verbose { "showIncomingEmergencyUi " + isIncomingEmergencyAllowed }
        // Nothing is shown or recorded when isIncomingEmergencyAllowed is false.
        if (isIncomingEmergencyAllowed) {
            incomingEmergencyShown.onNext(true)
            emergencyUiController.showIncomingEmergency(time, false)
        }
    }

    override fun throwEmergency(eventType: EmergencyEventType, userProperties: LwpUserProperties?) {
        // Reached from handleEmergencyStateChange when the panic call is enabled; does nothing
        // without a repository.
        emergencySender?.startComplexEmergencyOnline(eventType, userProperties)
    }

    /**
     * The emergency key or button went down. A running emergency is ended when stopIfStarted is
     * set; otherwise a hardware key starts the emergency delay (released too early, nothing is
     * raised) and the on-screen button raises it with its countdown.
     */
    fun throwEmergency(isHardware: Boolean, stopIfStarted: Boolean) {
        if (stopIfStarted && emergencyActive.value == true) {
            AppLogger.verbose(ThrowIgnoreLog)
            stopAudio()
        } else if (isHardware) {
            AppLogger.verbose(ThrowEmergencyDownLog(user.config.emergencyDelay))
            // Key down goes through the 300 ms throttle and the emergency delay in
            // setEmergencyFlags; the current PTT state is passed along.
            setEmergencyFlags(true, pttActive.value == true)
        } else {
            riseEmergencyWithCancelDialog()
        }
    }

    /** The hardware emergency key went up before or after its delay. */
    fun throwHardwareEmergencyUp() {
        AppLogger.verbose(ThrowEmergencyCancelPrealarmLog)
        // A release within 300 ms of the press is throttled. emergencyKeyDown still becomes false,
        // but the timer scheduled on the press is not removed.
        setEmergencyFlags(false, pttActive.value == true)
    }

    /** While the emergency journal is open, incoming emergencies post no voice notification. */
    fun setJournalStarted(started: Boolean) {
        AppLogger.verbose(LogEmergencyJournalStarted(started))
        // Volatile because the incoming-event stream reads it on the UI scheduler.
        journalStarted = started
    }

    fun stopEmergencySender() {
        // Does nothing once clear has set the repository to null.
        emergencySender?.stopEmergency()
    }

    override fun finishEmergency() {
        AppLogger.verbose(FinishEmergencyLog)
        // FinishDeferredLog runs only if a deferred emergency was stored and only when
        // ValviRoFeature is enabled.
        if (deferredEmergencyPreferences.getDeferredEmergency() != null) {
            deferredEmergencyPreferences.clearDeferredEmergency()
            pendingActionSubject.whenEnabled(FinishDeferredLog)
        }
    }

    override fun processEmergency(action: EmergencyEventType?) {
        AppLogger.verbose(ProcessEmergencyLog(action))
        // The deferred-emergency view is shown only when the red screen is not already visible. A
        // notification is posted only for a non-null type.
        if (!emergencyUiController.isRedScreenVisible) {
            emergencyUiController.showDeferredEmergency(action)
        }
        action?.let { emergencyNotificationController.showNotification(it) }
    }

    override fun cancelPttTimer() {
        // Only removes the pending key-delay action; the timerSubscription field keeps its old
        // reference.
        timerSubscription?.let { dispose1 -> timerDisposables.remove(dispose1) }
        AppLogger.verbose(CancelTimerLog2)
    }

    /**
     * Resets the transmitting, type and state subjects and drops the emergency's connection
     * watchers, so an emergency being prepared stops re-raising when PTT starts.
     */
    override fun startPtt() {
        AppLogger.verbose(StartPttLog)
        emergencyActive.onNext(false)
        emergencyTypeSubject.onNext(EmergencyEventType.SOS)
        emergencyStateSubject.onNext(Pair(false, null))
        emergencyDisposables.clear()
        deferredEmergencyPreferences.clearDeferredEmergency()
        release()
    }

    override fun sendEmergency(eventType: EmergencyEventType?) {
        // A null type is ignored, and nothing is sent before initialize has set gatewayHelper.
        eventType?.let { gatewayHelper?.startEmergency(it, BatteryEmergencyStarter(this)) }
    }

    override fun observeEndEmergency(): Observable<Boolean> {
        // Emits only from stopAudio when preventStopEmergency keeps the emergency running.
        return endEmergencySubject
    }

    override fun getLocationState(): IncomingEmergencyManager? {
        // Returns the incoming-emergency manager given to initialize, or null after clear.
        return incomingEmergencies
    }

    override fun observeEmergencyEvent(): BehaviorSubject<Pair<Boolean, EmergencyEventType?>> {
        // The (requested, type) pair that decides whether a raised type only shows a toast.
        return emergencyStateSubject
    }

    override fun getCommunicationState(): CountdownTimer? {
        // Null before initialize.
        return countdownTimer
    }

    override fun getCountdownDialog(): EmergencyDialogController? {
        // The EmergencyView given to initialize.
        return countdownDialog
    }

    /**
     * Allowed only when receiving is enabled and either nothing is being transmitted or autoRaise
     * is on. For example, receiving on with a transmission running and autoRaise off gives false;
     * turning autoRaise on gives true. The !! relies on emergencyActive always holding a value.
     */
    val isIncomingEmergencyAllowed: Boolean
        get() {
            val isEnabled = user.config.receiveEmergencies
            if (isEnabled) {
                val isStarted = emergencyActive.value!!
                if (!isStarted || user.config.autoRaise) {
                    return true
                }
            }
            return false
        }

    /**
     * The repository and incoming manager are stopped and set to null; initialize can set them
     * again. disposables is disposed, while the other containers are only cleared.
     */
    override fun clear() {
        AppLogger.verbose(ClearLog)
        emergencySender?.stop()
        emergencySender = null
        incomingEmergencies?.stop()
        incomingEmergencies = null
        timerDisposables.clear()
        countdownDialog?.stop()
        emergencyDisposables.clear()
        emergencyNotificationController.clear()
        disposables.dispose()
        wasStoppedSubscription?.dispose()
        countdownDisposables.clear()
    }

    override fun onCurrentChannelUpdate() {
        val userManager = this.userManager
        if (userManager != null && channelManager != null) {
            val contact = userManager.getCurrentUser()
            val userChannel = contact.channel
            val channel = channelManager.getCurrentItem()
            AppLogger.verbose(
                ChannelComparisonLog(
                    userChannel,
                    channel,
                    this
                )
            )
            // Both channels must be known. A non-temporary channel is handled once per change,
            // while a temporary one is handled on every update.
            if (userChannel != null && channel != null && (channel != lastChannel || channel.isTemporary())) {
                lastChannel = channel
                AppLogger.verbose {
                    "onCurrentChannelUpdate emergencyStarted=" + emergencyActive.value + " user=" + contact +
                        " userChannel=" + userChannel + " currentChannel=" + channel
                }
                // The !! relies on emergencyActive being created with a default value.
                val isStarted = emergencyActive.value!!
                if (isStarted) {
                    // The user's own channel is an emergency channel but the current one is not.
                    // If a deferred type exists, sending restarts: the repository is stopped, the
                    // gateway is marked active and PTT is started.
                    if (userChannel.isEmergencyChannel && !channel.isEmergencyChannel) {
                        AppLogger.verbose(
                            UserChannelLog(
                                userChannel,
                                channel
                            )
                        )
                        if (deferredEmergencyPreferences.getDeferredEmergency() != null) {
                            AppLogger.verbose { "onCurrentChannelUpdate restart pttTimeoutComplete=" + pttTimeoutLogic.pttPressed }
                            stopEmergencySender()
                            val eventType = deferredEmergencyPreferences.getDeferredEmergency()!!
                            gatewayHelper?.setEmergencyActive(eventType, true)
                            callUserRepository.onEmergencyStarted()
                            // Example: in timeout mode with PTT already pressed, PTT is not
                            // started again; if either is false, it starts.
                            if (!pttTimeoutLogic.pttPressed || !isPttTimeoutMode) {
                                audioInteractor.startPttWithTimeout(isEmergencyActive())
                                emergencyDisposables.add(audioInteractor.getDisposables())
                            }
                        }
                    } else if (channel.isEmergencyChannel) {
                        AppLogger.verbose(ChannelUrgentLog)
                        emergencyPending.onNext(false)
                    } else if (channel.isBroadcast()) {
                        AppLogger.verbose(ConfigCleanLog)
                        stopTimer()
                        if (channel.properties.containsKey("br")) {
                            channel.properties.remove("emergency")
                        }
                        AppLogger.warning(ChannelBridgeWarnLog(channel))
                    } else {
                        AppLogger.verbose(ChannelOtherLog)
                        showRedScreenIfNeeded()
                    }
                } else {
                    // Moving from a non-emergency user channel to an emergency channel while an
                    // emergency is pending, with none transmitting, clears the pending state.
                    // cleanupEmergency(true) is then scheduled 10 ms later.
                    if (!userChannel.isEmergencyChannel && channel.isEmergencyChannel) {
                        val pending = emergencyPending.value!!
                        if (pending) {
                            AppLogger.verbose(DeferredLog)
                            emergencyPending.onNext(false)
                            disposables.add(Observable.timer(10L, TimeUnit.MILLISECONDS).subscribe {
                                cleanupEmergency(true)
                            })
                        }
                    }
                    // With no transmission running, a broadcast channel only loses its "emergency"
                    // property when it carries "br".
                    if (channel.isBroadcast()) {
                        AppLogger.verbose(ConfigCleanLog)
                        if (channel.properties.containsKey("br")) {
                            channel.properties.remove("emergency")
                        }
                        AppLogger.warning(ChannelStopWarnLog(channel))
                    }
                }
                // After 2 s, the deferred type is checked again. If it still exists, pttActive
                // becomes false when the current user is online and is the one talking, and true
                // otherwise; true restarts the PTT timeout through the subscription in initialize.
                if (deferredEmergencyPreferences.getDeferredEmergency() != null && !channel.isTemporary()) {
                    AppLogger.verbose(RestartDeferredLog)
                    disposables.add(Observable.timer(2L, TimeUnit.SECONDS)
                        .subscribe {
                            val eventType = deferredEmergencyPreferences.getDeferredEmergency()
                            var isTalking = false
                            val isDeferred = eventType != null
                            AppLogger.verbose(
                                LogStillDeferredEmergency(isDeferred)
                            )
                            if (isDeferred) {
                                val channelState = channelInteractor.getChannelState()
                                val currentUser = user
                                // The current user is the one talking on the channel
                                if (currentUser.isOnline && channelState.isTalking && channelState.speakerId == currentUser.id) {
                                    isTalking = true
                                }
                                val pending = emergencyPending.value!!
                                AppLogger.verbose(TalkingStateLog(isTalking, pending))
                                pttActive.onNext(!isTalking)
                            }
                        })
                }
            }
        }
    }

    /**
     * Called for connection changes and reconnects. resetTimer is true only for reconnect
     * re-raises from prepareEmergency. false means offline: the timer stops and the type is handed
     * either to the deferred UI or to emergencyOffline.
     */
    fun handleEmergencyStateChange(
        isEmergency: Boolean,
        eventType: EmergencyEventType,
        userProperties: LwpUserProperties?,
        resetTimer: Boolean
    ) {
        AppLogger.verbose(EmergencyStateChangeLog(isEmergency, eventType))
        if (isEmergency) {
            AppLogger.verbose(EmergencyStateChangeDetailLog(userProperties, eventType))
            // Restricted users do not mark the state pair, so a later handleEmergencyType is still
            // sent instead of only showing a toast.
            if (!ContactUtils.isRestricted(userManager.getCurrentUser())) {
                emergencyStateSubject.onNext(Pair(true, eventType))
            }
            if (userProperties != null && userProperties.isPanicCallEnabled(eventType)) {
                throwEmergency(eventType, userProperties)
            } else {
                val channel: Channel = channelManager.getCurrentItem()
                AppLogger.verbose(
                    ChannelStartLog(
                        channel,
                        resetTimer,
                        this
                    )
                )
                showRedScreenIfNeeded()
                if (!isPttTimeoutDisabled()) {
                    // On a first raise with PTT not active, the completion handler is replaced and
                    // the timeout is restarted on temporary channels. A reconnect or active PTT
                    // only releases audio.
                    if (!resetTimer && pttActive.value != true) {
                        pttSubscription?.dispose()
                        val completeHandler = PttStateHandler(this)
                        pttSubscription = onPttTimeoutComplete()
                            .subscribe({ completeHandler(it) }, { ErrorLoggerLambda(it) })
                        if (channelManager.getCurrentItem().isTemporary()) {
                            restartPttTimeout()
                        }
                    } else {
                        audioInteractor.releaseAudio()
                    }
                }
                AppLogger.verbose(EmergencyTypeLog(eventType))
                emergencyUiController.hideDeferredEmergency()
                emergencyNotificationController.cancelNotification(eventType)
                val triggeredUser: User? = user
                // The gateway is skipped only when the channel is owned and the current user is
                // its owner.
                if (!channel.isOwned || triggeredUser == null || triggeredUser.id != channel.ownerId) {
                    gatewayHelper?.setEmergencyActive(eventType, isEmergency)
                    callUserRepository.onEmergencyStarted()
                }
                AppLogger.verbose(LogNotTimeoutFinished(this))
                // PTT is held back only if it is pressed, the timeout is positive, video emergency
                // is off on this channel, and timeout mode is on; in every other case it starts.
                if (!pttTimeoutLogic.pttPressed || pttTimeoutLogic.startTime <= 0L || isEmergencyActive()
                    || !isPttTimeoutMode
                ) {
                    audioInteractor.startPttWithTimeout(isEmergencyActive())
                    emergencyDisposables.add(audioInteractor.getDisposables())
                }
                // This sets emergencyPending to true, and pttActive to true only on a reconnect.
                updateEmergencyFlags(true, resetTimer)
            }
        } else {
            pttTimeoutLogic.setActive(false)
            if (emergencyUiController.isRedScreenVisible) {
                processEmergency(eventType)
            } else {
                gatewayHelper?.emergencyOffline(eventType)
            }
        }
    }

    /**
     * The first condition reduces to: the red screen is visible and either isEmergencyActive() is
     * false or the video emergency view is visible. In that case the old screen is hidden before
     * the screen is shown again, unless the controller is locked.
     */
    fun showRedScreenIfNeeded() {
        AppLogger.verbose { "showRedScreen isShown=" + emergencyUiController.isRedScreenVisible }
        if (emergencyUiController.isRedScreenVisible && (isEmergencyActive() && emergencyUiController.isVideoEmergencyVisible
                || ((!isEmergencyActive() && emergencyUiController.isRedScreenVisible)))) {
            hideEmergencyUi()
        }
        if (!emergencyUiController.isLocked) {
            emergencyUiController.showEmergencyScreen2(isEmergencyActive())
        }
    }

    /**
     * Cases: (true, false) sets only pending; (true, true) also sets pttActive true; (false,
     * false) sets emergencyActive false; (false, true) sets both pttActive and emergencyActive
     * false. This method never sets emergencyActive to true.
     */
    fun updateEmergencyFlags(isEmergency: Boolean, resetTimer: Boolean) {
        AppLogger.verbose(UpdateFlagsLog(isEmergency, resetTimer, this))
        if (isEmergency) {
            emergencyPending.onNext(true)
        }
        if (resetTimer) {
            pttActive.onNext(isEmergency)
        }
        if (!isEmergency) {
            emergencyActive.onNext(isEmergency)
        }
    }

    /**
     * Example: SOS, then YELLOW_ALARM, gives (SOS, YELLOW_ALARM), which is not treated as a
     * repeat; the pipeline in initialize does the sending.
     */
    override fun handleEmergencyType(eventType: EmergencyEventType) {
        AppLogger.verbose(HandleTypeLog(eventType))
        val lastValue = emergencyTypeChanges.value
        emergencyTypeChanges.onNext(KPair<EmergencyEventType?, EmergencyEventType?>(lastValue?.second, eventType))
    }

    override fun isEmergencyActive(): Boolean {
        // True only when video emergency is configured and the current channel is not temporary.
        return user.config.videoEmergency && !channelManager.getCurrentItem().isTemporary()
    }

    /**
     * The key state is recorded before the throttle, so it reflects even ignored calls.
     */
    override fun setEmergencyFlags(transmitting: Boolean, lastPttActive: Boolean) {
        AppLogger.verbose(SetEmergencyFlagsLog(transmitting, lastPttActive))
        emergencyKeyDown = transmitting
        val now = System.currentTimeMillis()
        // Calls arriving within 300 ms of the previous one are ignored
        if (Math.abs(now - lastActionMillis) < 300L) {
            AppLogger.verbose(ThrottledLog)
            return
        }
        lastActionMillis = now
        // Blocks until emergencyActive gives a value, which its default makes immediate.
        val wasTransmitting = emergencyActive.first(false).blockingGet()
        val watchdogActive = emergencyUiController.isEmergencyDialogVisible
        val watchdogTime: Long
        // The delay applies only to a key press when nothing is transmitting and the emergency
        // dialog is hidden. Example: with emergencyDelay 3, a press schedules
        // DelayedEmergencyAction 3 s later; a release 1 s after the press removes it and runs the
        // release action at once.
        if (!wasTransmitting && !watchdogActive && transmitting) {
            watchdogTime = user.config.emergencyDelay
        } else {
            watchdogTime = 0
        }
        val action = DelayedEmergencyAction(transmitting, this, lastPttActive)
        AppLogger.verbose(StartTimerDurationLog(watchdogTime))
        // The pending action is removed before a new one is scheduled, so only one delayed action
        // is pending at a time.
        timerSubscription?.let { timerDisposables.remove(it) }
        if (watchdogTime > 0) {
            val actionConsumer = BooleanCallbackAdapter(action)
            timerSubscription = Observable.just(true)
                .delay(watchdogTime, TimeUnit.SECONDS)
                .subscribe({ actionConsumer(it) }, { ErrorLoggerLambda(it) })
            timerSubscription?.let { timerDisposables.add(it) }
        } else {
            action()
        }
    }

    /**
     * For the owner, every member except the owner is removed from the call users, and the owner's
     * own emergency is stopped if they are in the channel. For others, the owner is added only if
     * present in the channel, and all other members are then removed.
     */
    override fun handleEmergencyChannel(channel: Channel) {
        val ownerId = channel.ownerId
        // Ownership is compared against UserSource's current user, while presence in the channel
        // is checked against ContactStore's user.
        if (ownerId == userInteractor.getCurrentUser().id) {
            AppLogger.verbose(ReleaseCurrentUserLog(channel))
            val users = userInteractor.getUsers(channel.id)
            // If the owner is listed in the channel, their own emergency ends, subject to
            // preventStopEmergency.
            if (users.any { it.id == user.id }) {
                stopTimer()
            }
            for (member in users) {
                val memberId = member.id
                if (memberId != channel.ownerId) {
                    callUserRepository.removeUser(memberId)
                }
            }
        } else {
            AppLogger.verbose(ReleaseOtherUserLog(channel))
            val users = userInteractor.getUsers(channel.id)
            // The owner's contact must be known to ContactStore; otherwise nothing is added.
            if (users.any { it.id == channel.ownerId }) {
                val owner = userManager.getContact(channel.ownerId)
                if (owner != null) {
                    callUserRepository.addUser(owner)
                }
            }
            // The member list is fetched again here rather than reused from above.
            for (member in userInteractor.getUsers(channel.id)) {
                if (member.id != channel.ownerId) {
                    callUserRepository.removeUser(member.id)
                }
            }
            callUserRepository.refresh()
        }
    }

    /**
     * Setting countdownSeconds starts a 0 to 360 tick sweep onto wheelProgress, and a negative
     * value stops it. progressTicks runs only while something subscribes to it. The fields it
     * reads are declared after it, but it reads them only inside lambdas that run after
     * construction.
     */
    inner class CountdownTimer {
        val progressSubject: PublishSubject<Int> = PublishSubject.create()
        val countdownSeconds: BehaviorSubject<Long> = BehaviorSubject.create()
        /**
         * At tick 360, progress reaches 100 and resetCountdown pushes -1, which switchMap turns
         * into a single -1 tick.
         */
        val progressTicks: Observable<Int> = countdownSeconds
            .switchMap { time: Long ->
                if (time < 0L) {
                    Observable.just(-1)
                } else {
                    AppLogger.verbose(CountdownStartLog(time))
                    runningSubject.onNext(true)
                    // 361 ticks spread over the countdown, each at most one second apart
                    Observable.intervalRange(
                        0L, 361L, 0L,
                        Math.max(1L, Math.min(time * 1000 / 360L, 1000L)), TimeUnit.MILLISECONDS,
                        schedulerProvider.computation()
                    ).map { obj: Long -> obj.toInt() }
                }
            }
            .doOnNext { tick: Int -> wheelProgress.onNext(tick) }
            .doOnNext { time: Int ->
                if (time >= 360L) {
                    progressSubject.onNext(100)
                    resetCountdown()
                }
            }
        /**
         * Starts at -1, meaning no countdown is running.
         */
        val wheelProgress: BehaviorSubject<Int> = BehaviorSubject.createDefault(-1)
        val elapsedSeconds: BehaviorSubject<Int> = BehaviorSubject.create()
        val runningSubject: PublishSubject<Boolean> = PublishSubject.create()

        /**
         * Pushing -1 makes switchMap drop the running interval and emit -1 onto the wheel.
         */
        fun resetCountdown() {
            AppLogger.verbose(CountdownResetLog)
            countdownSeconds.onNext(-1L)
            runningSubject.onNext(false)
        }
    }

    companion object {
        /**
         * Time of the last emergency-key action that passed the throttle in setEmergencyFlags,
         * shared by all instances.
         */
        private var lastActionMillis: Long = 0

        /**
         * Checks whether the current user has an emergency countdown configured.
         */
        fun isCountingDown(manager: EmergencyManager): Boolean {
            // A countdown of zero or less means SOS is raised without any countdown.
            return manager.user.config.countdown > 0
        }
    }
}
