/*
 * Acts as a single shared presenter that connects a call dashboard to two optional call features,
 * battery status, contact storage and PTT state. Query methods return streams: the title from the
 * channel manager's items, contact names from the list use case, and call state either from the
 * CallManager2 feature or from brideVelStateSubject. Command methods hand their work to a feature
 * through whenEnabled or ifDisabled. Subscriptions made in startCalroVel are collected in
 * disposables and released by refresh, so every start needs a matching refresh or the
 * subscriptions pile up.
 */
package app.call

import app.contacts.selected
import android.content.Intent
import app.battery.BatteryStatus
import app.channel.ChannelManagerImpl
import app.channel.PlaylistView
import app.connection.Consumer
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.disposables.CompositeDisposable
import app.emergency10.EmergencyCountdownUseCase
import app.events.ErrorConsumerAdapter
import app.events.PredicateConsumerAdapter
import app.calrovel.actions.CalroVelPresenter
import app.feature.FeatureHelper
import app.feature.FunctionConsumer
import app.bridevel.CallManager2
import app.log.AppLogger
import unnamed.LogBuilder
import app.log.SilentCrashHandler
import app.model.Channel2
import app.model.User2
import app.model.isCalroVelEnabled
import app.ptt.CallServiceContract
import app.rx.BehaviorSubject
import io.reactivex.Observable
import app.rx.Subject
import app.rx.ext.plusAssign
import app.sound.AudioControl
import app.startup2.Function1Adapter
import app.usecase.ListFetchUseCase
import app.zone.SwitchFunctionAdapter
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.hardware.telo.telo300.ui.Telo300KSearchActivity
import koin.KoinComponent
import org.koin.core.component.get
import ptt.PttObservableImpl
import usecase.ObservableUseCase

class CallPresenter : CallDashboard, KoinComponent {
    /**
     * Volatile so that a value written on another thread is seen by isOnline without locking.
     */
    @Volatile
    var talking = false

    private val channelManager = lazy {
        AppProvider.getComponent(PlaylistView::class.java)
    }
    private val callService by lazy {
        AppProvider.getComponent(ContactStore::class.java)!!
    }
    val audioControl = AppProvider.app!!.get(AudioControl::class.java)
    val preferences = AppProvider.app!!.get(CallServiceContract::class.java)
    private val pttStateSource = lazy {
        PttObservableImpl()
    }
    /**
     * The BehaviorSubject gives each new observeTitle subscriber the latest name, which init seeds
     * from the current item.
     */
    private val userNamesSubject = BehaviorSubject<String>()
    private val emergencyUsers = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<EmergencyCountdownUseCase>()
    }
    private val brideVelFeature = FeatureHelper(CallManager2::class.java)
    val callFeature = FeatureHelper(CalroVelPresenter::class.java)
    val brideVelStateSubject = Subject<CallState>()

    /**
     * Property initializers run in declaration order, so this block must not use userListSource,
     * userNamesRelay or disposables, which are set up further down.
     */
    init {
        AppLogger.info { LogBuilder.start("init hash=").append(hashCode()).toString() }

        // Reading the value here builds the lazy channel manager during construction. If the
        // component is null, the title stream never gets a value.
        channelManager.value?.let {
            userNamesSubject.onNext(it.currentItem.name)
            it.observeItems()
                .map { item -> item.name }
                .subscribe(Function1Adapter({ userNamesSubject.onNext(it as String) }, 0), ::SilentCrashHandler)
        }
    }

    companion object {
        @Volatile
        private var instance: CallDashboard? = null

        /**
         * Uses double-checked locking: the volatile field is read first, then read again inside
         * the lock, so racing threads end up with one CallPresenter.
         */
        fun getInstance(): CallDashboard {
            return (instance ?: synchronized(this) {
                instance ?: CallPresenter().also {
                    instance = it
                }
            })
        }
    }

    override fun startCalroVel() {
        AppLogger.verbose { LogBuilder.start("startCalroVel hash=").append(hashCode()).toString() }
        // Duplicate states are dropped, the rest go through the IsNotOutgoingCallState predicate
        // before CalroVelStateHandler, and errors are sent to CallErrorForwarder.
        callFeature.whenEnabled { calroVel ->
            disposables += calroVel.call.observeState()
                .distinctUntilChanged()
                .filter(PredicateConsumerAdapter(IsNotOutgoingCallState, 0))
                .subscribe(Consumer(CalroVelStateHandler(this)), FunctionConsumer(CallErrorForwarder(this), 0))
        }
        // With the feature off, NONE is emitted so that observeStates subscribers still receive a
        // state.
        callFeature.ifDisabled { brideVelStateSubject.onNext(CallState.NONE) }
        // Every call adds one more subscription. Each list that is emitted is turned into names
        // for observeContacts.
        disposables += userListSource.value.execute(ObservableUseCase())
            .subscribe(Function1Adapter({ users ->
                userNamesRelay.onNext((users as List<User2>).map { it.name })
            }, 0), ErrorConsumerAdapter(::SilentCrashHandler))
    }

    override fun observeCallState(): Observable<CallState> {
        AppLogger.verbose { "brideVelState" }
        // switchMap drops the state stream of an earlier feature emission as soon as a new one
        // arrives.
        return brideVelFeature.observeFeature()
            .switchMap(SwitchFunctionAdapter({ it.brideVelState }, 0))
    }

    private val batteryStatus = lazy { AppProvider.getComponent(BatteryStatus::class.java) }

    /**
     * The identity map only widens the element type to nullable.
     */
    override fun getBatteryLevel(): Observable<Int?> = batteryStatus.value.batteryLevel.map { it }
    override fun observeCharging(): Observable<Boolean?> = batteryStatus.value.charging.map { it }

    /**
     * The result is computed once, when the method is called, and emitted through just, so later
     * contact changes are not reflected.
     */
    override fun searchUsers(query: String): Observable<List<CallDashboard.User>> {
        val result = callService.getAll()
            .filterNot { it.hidden }
            .filterNot { it.isSelfContact(AppProvider.app!!.get(ContactStore::class.java).selected) }
            .filter {
                // userId must match the query exactly, ignoring case. Aliases are compared without
                // leading zeros, so the query "007" matches the alias "7" or "0007".
                it.userId.toString().equals(query, ignoreCase = true) ||
                        it.alias.trimStart('0').equals(query.trimStart('0'), ignoreCase = true)
            }
            .map { CallDashboard.User(it.userId, it.name, it.online) }
            .toList()
        return Observable.just(result)
    }

    override fun reset() {
        AppLogger.verbose(PttOffOnCancelMessage)
        resetAudioSettings()
        callFeature.whenEnabled(StopPttAction)
    }

    override fun setSelectedIndex(index: Int) {
        AppLogger.verbose { "onOutgoingCall" }
        // A missing contact makes the call end silently.
        val selected = callService.getContact(index) ?: run {
            return
        }

        // CalroVel is used only when both the currently selected contact and the target have it
        // enabled. Otherwise the call goes through the CallManager2 controller.
        if (callService.selected.isCalroVelEnabled && selected.isCalroVelEnabled) {
            callFeature.whenEnabled { it.makeCall(listOf(selected), false) }
        } else {
            brideVelFeature.whenEnabled { it.callController.startCall(selected) }
        }
    }

    /**
     * The emitted value is ignored. Each emission rebuilds the list from the urgent channels,
     * using each channel's level as a contact index and dropping indexes that have no contact.
     */
    override fun observeHistory(): Observable<List<String>> = emergencyUsers.value.execute(ObservableUseCase())
        .map {
            (channelManager.value as? ChannelManagerImpl)!!
                .channels.filter(Channel2::urgent).map(Channel2::level)
                .mapNotNull(callService::getContact)
                .map(User2::getName)
        }

    fun resetAudioSettings() {
        AppLogger.verbose { "stopAudioRecording" }
        audioControl?.setPaused(false)
        audioControl?.setHapticEnabled(false)
        audioControl?.setDelayed(false)
    }

    override fun connectAudio() {
        brideVelFeature.whenEnabled { it.callController.onCallConnected() }
    }

    override fun observeStates(): Observable<CallState> = brideVelStateSubject

    override fun observeTitle(): Observable<String> {
        return userNamesSubject
    }

    override fun getCurrentUserName(): String {
        return AppProvider.applicationContext.resources.getString(R.string.version)
    }

    override fun observeContacts(): Observable<List<String>> = userNamesRelay

    override fun clear() {
        brideVelFeature.whenEnabled { it.callController.setMuted(true) }
    }

    override fun appendDigit(symbol: Char?) {
        brideVelFeature.whenEnabled {
            // The extra is added only for a non-null symbol. NEW_TASK is required to start an
            // activity from a non-Activity context, and SINGLE_TOP reuses the search screen when
            // it is already on top.
            val intent = Intent(it.context, Telo300KSearchActivity::class.java)
            if (symbol != null) {
                intent.putExtra("search_first_symbol", symbol)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.context?.startActivity(intent)
        }
    }

    override fun loadMore() {
        callFeature.whenEnabled { it.call.finish() }
    }

    override fun retry() {
        brideVelFeature.whenEnabled { it.callController.setMuted(false) }
    }

    override fun pause() {
        callFeature.whenEnabled { it.call.stateListener.fireAcceptEvent(null) }
    }

    override fun isOnline(): Boolean {
        return talking
    }

    private val userListSource = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ListFetchUseCase>()
    }
    private val userNamesRelay = Subject<List<String>>()
    private val disposables = CompositeDisposable()

    override fun observeLastCall(): Observable<Pair<String, PttState>> {
        return pttStateSource.value.pttObservable()
            .map {
                // The when is exhaustive over ptt.PttState, so a new value there has to be mapped
                // here before the code compiles.
                it.first to when (it.second) {
                    ptt.PttState.PTT_ON -> PttState.PTT_ON
                    ptt.PttState.PTT_OFF -> PttState.PTT_OFF
                    ptt.PttState.PTT_BLOCKED -> PttState.PTT_BLOCKED
                }
            }
    }

    override fun refresh() {
        AppLogger.verbose { LogBuilder.start("stopCalroVel hash=").append(hashCode()).toString() }
        // This releases only what startCalroVel added. The subscription made in init is not in
        // disposables and stays active.
        disposables.clear()
    }
}
