/*
 * Builds Retrofit clients for user, dispatcher, guard, SSE filter and pong calls on one server
 * URL, plus an event repository fed by a server-sent-events stream, and turns their results into
 * hot streams. initializeLwpSubscription feeds two BehaviorSubjects. User properties come from a
 * one-shot fetch merged with pushed updates, plus delayed re-fetches triggered through
 * updateLwpUserState. Dispatcher presence comes from the connected-users list plus pushed
 * dispatcher events. The retrying chains also report success or error into responseErrorSubject.
 * The other methods issue single calls through connectionManager.doOnNextOperation; disconnect,
 * release and reset subscribe themselves, while the rest hand the Observable back to the caller.
 */
package app.adapters

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenDto
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import com.norvivex.connectiongateway.retrofit.sse.EventRepository
import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import app.adapters2.TokenManager
import app.core.BaseFeature
import app.core.StackTracePreservingSource
import app.core.TimeoutOperators
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.events.SseEventSourceManager
import network.interceptors.ImeiInterceptor
import app.log.AppLogger
import app.log.CrashLog
import app.log.TaggedLogger
import app.net.ServiceConfig
import app.results.ResultState
import app.results.ResultStates
import app.states.ResultSuccess
import app.states.WrappedIllegalArgument
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import app.rx.ext.plusAssign
import io.reactivex.schedulers.Schedulers
import lq.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import unnamed.RetrofitServiceFactory
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import retrofit2.Response

/**
 * The constructor arguments parametrs and recorder are used only while building fields. parametrs
 * supplies the URL, IMEI and user, and recorder feeds every traffic interceptor and the SSE
 * manager.
 */
class ValviRoGatewayRepository(
    private val connectionManager: TokenManager,
    parametrs: RestParameters,
    recorder: TrafficRecorder
): ValviRoSource,
    ValviRoControls, SseEventsController, app.core.BaseFeature(), app.gateway.GatewayRepository {

    /**
     * Every service client is built the same way against parametrs.serverUrl with the IMEI
     * interceptor. Only the TrafficInterceptor's first argument differs (16, 17, 7, 19, 18). If
     * createService() returns null, the !! makes construction fail with a NullPointerException.
     */
    val lwpUserService: LwpUserService = RetrofitServiceFactory(parametrs.serverUrl, LwpUserService::class.java, ServiceConfig(), Triple(30L, 20L, 20L), secure = true).apply {
        imeiInterceptor = ImeiInterceptor(parametrs.imei)
        trafficInterceptor = TrafficInterceptor(16, recorder)
    }
        .createService()!!

    /**
     * Serves connect, disconnect and listConnectedUsers; the last one feeds the dispatcher
     * presence flag.
     */
    val lwpDispatcherService: LwpDispatcherService = RetrofitServiceFactory(parametrs.serverUrl, LwpDispatcherService::class.java, ServiceConfig(), Triple(30L, 20L, 20L), secure = true).apply {
        imeiInterceptor = ImeiInterceptor(parametrs.imei)
        trafficInterceptor = TrafficInterceptor(17, recorder)
    }
        .createService()!!

    /**
     * Serves release, reset and the sensor check report.
     */
    val lwpGuardService: LwpGuardService = RetrofitServiceFactory(parametrs.serverUrl, LwpGuardService::class.java, ServiceConfig(), Triple(30L, 20L, 20L), secure = true).apply {
        imeiInterceptor = ImeiInterceptor(parametrs.imei)
        trafficInterceptor = TrafficInterceptor(7, recorder) }
        .createService()!!

    /**
     * Used only by updateFilter.
     */
    val sseEventsFilterService: SseEventsFilterService = RetrofitServiceFactory(parametrs.serverUrl, SseEventsFilterService::class.java, ServiceConfig(), Triple(30L, 20L, 20L), secure = true).apply {
        imeiInterceptor = ImeiInterceptor(parametrs.imei)
        trafficInterceptor = TrafficInterceptor(19, recorder)
    }
        .createService()!!

    /**
     * Private because only sendPong calls it.
     */
    private val pongService: PongService = RetrofitServiceFactory(parametrs.serverUrl, PongService::class.java, ServiceConfig(), Triple(30L, 20L, 20L), secure = true).apply {
        imeiInterceptor = ImeiInterceptor(parametrs.imei)
        trafficInterceptor = TrafficInterceptor(18, recorder)
    }
        .createService()!!

    /**
     * A val with no initializer, so the init block below must assign it exactly once.
     */
    val eventRepository: EventRepository

    /**
     * Kotlin runs property initializers and init blocks in source order. This block therefore runs
     * after the five service fields are set and before the fields declared below it; moving
     * declarations across it changes what this holds when passed on.
     */
    init {

        // The SSE subscribe endpoint is the server URL plus the fixed subscribe path, with traffic
        // recorded through the same recorder.
        val sseEventSourceManager = SseEventSourceManager("${parametrs.serverUrl}/actions/events/subscribe/sse", recorder)
        // Each apply returns the same builder, so all four registrations land on one GsonBuilder.
        // WaypointDto gets both a deserializer and a serializer.
        val gson = GsonBuilder().apply {
            registerTypeAdapter(EmergencyEventType::class.java, EmergencyEventType.Deserializer())
        }.apply {
            registerTypeAdapter(WelsaFenDto::class.java, WelsaFenDto.Deserializer())
        }.apply {
            registerTypeAdapter(WaypointDto::class.java, WaypointDto.Deserializer())
        }.apply {
            registerTypeAdapter(WaypointDto::class.java, WaypointDto.Serializer())
        }

        // This pattern applies to Date fields that no registered adapter handles, in the Gson
        // built by create() below.
        gson.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")

        // EventRepository receives the SSE manager, connectionManager, this repository and the
        // configured Gson. Its updateUserPropertiesListener() and dispatcher streams are consumed
        // in initializeLwpSubscription.
        eventRepository = EventRepository(sseEventSourceManager, connectionManager, this, gson.create())
    }

    /**
     * Holds the four subscriptions made by initializeLwpSubscription. clear() disposes them but
     * leaves the container usable, so the subscriptions can be rebuilt later.
     */
    private val disposables = CompositeDisposable()
    /**
     * Replays the latest user properties to new subscribers. Nothing in this class completes it,
     * so clearing disposables keeps its last value.
     */
    private val userPropertiesSubject = BehaviorSubject.create<LwpUserProperties>()
    private val lwpDispatcherSubject = BehaviorSubject.create<LwpDispatcher>()
    /**
     * Receives ResultSuccess after each item of the three retrying chains, and a
     * ResultStates.fromError value before each of their retries. Observers therefore see the most
     * recent outcome.
     */
    val responseErrorSubject = BehaviorSubject.create<ResultState>()

    override fun getDispatcher(): BehaviorSubject<LwpDispatcher> {
            if (!subscribed) {
                initializeLwpSubscription()
            }
            return lwpDispatcherSubject
        }

    /**
     * Both the success and failure branches call stop(), so a failed disconnect still tears down
     * the event repository and connectionManager.
     */
    override fun disconnect() {
        AppLogger.verbose { "disconnect CHECK_CONN" }
        connectionManager.doOnNextOperation { lwpDispatcherService.disconnect(it) }
            .subscribe({
                AppLogger.verbose(DisconnectSuccessMessage)
                stop()
            }) { throwable ->
                AppLogger.debug(DisconnectFailureMessage(throwable))
                stop()
            }
            .also { setDisposer(it) }
    }

    /**
     * Unlike getDispatcher, this does not start the subscriptions; the subject emits only once
     * initializeLwpSubscription has run.
     */
    override fun getUserProperties(): BehaviorSubject<LwpUserProperties> {
        return userPropertiesSubject
    }

    /**
     * Each read builds a new single-item request. A response without valviRo fails the stream
     * with a NullPointerException rather than emitting null.
     */
    val userPropertiesInner: Observable<LwpUserProperties>
        get() = connectionManager.doOnNextOperation {
            AppLogger.verbose { "getUserById" }
            // Falls back to serverId 0 when the user has none.
            lwpUserService.getUsers(it, restUser.userId, restUser.serverId ?: 0)
        }
            .doOnNext { TaggedLogger.trace("i0", "lonewworkerfeature: lwp man getUserById") }
            .compose(StackTracePreservingSource.LoggingChain("i0", "userProperties CHECK_CONN"))
            .map { it.valviRo!! }
            .take(1)

    /**
     * Set to true only after all four subscriptions exist; updateLwpUserState sets it back to
     * false.
     */
    private var subscribed = false
    private val restUser = parametrs.user
    /**
     * Each onNext requests a re-fetch of user properties. As a PublishSubject it drops values sent
     * while nothing is subscribed, including during the three-second delaySubscription below.
     */
    private val userPropertiesUpdateSubject = PublishSubject.create<Boolean>()

    /**
     * A call made while subscribed is true returns at once. If setup throws before the end,
     * subscribed stays false and the next call starts over, clearing any partial subscriptions
     * first.
     */
    @Synchronized
    fun initializeLwpSubscription() {
        if (subscribed)
            return
        try {
            TaggedLogger.info("i0", "initializeLwpSubscription")

            // Disposes subscriptions left from an earlier run or a failed attempt, so no stream is
            // subscribed twice.
            disposables.clear()

            // userPropertiesInner supplies one fetched value and the listener supplies pushed
            // updates. On error the chain reports the failure, waits through delayedRetryWith and
            // resubscribes the merged source.
            disposables += Observable.merge(this.userPropertiesInner, eventRepository.updateUserPropertiesListener())
                .compose(StackTracePreservingSource.LoggingChain("i0", "observer1:"))
                .doOnError { throwable ->
                    responseErrorSubject.onNext(ResultStates.fromError(throwable, null))
                }
                .retryWhen(TimeoutOperators.delayedRetryWith(5L, bindToLifecycle()))
                .doOnNext {
                    responseErrorSubject.onNext(ResultSuccess())
                }
                .doOnNext { user ->
                    TaggedLogger.trace("i0", "lonewworkerfeature: =onChangeConnectionStatus user enabled=${user.enabled} active=${user.active} vehicle=${user.vehicle}")

                    // Every fetched or pushed user replaces the replayed value.
                    userPropertiesSubject.onNext(user)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ }) { throwable ->
                    CrashLog(throwable)
                    TaggedLogger.debug("i0", "lonewworkerfeature: GatewayRepository initializeLwpSubscription exception ->${throwable.message}")
                }

            disposables += connectionManager.doOnNextOperation { lwpDispatcherService.listConnectedUsers(it) }
                .doOnNext { TaggedLogger.trace("i0", "lonewworkerfeature: lwp man getConnectedUsers") }
                .compose(StackTracePreservingSource.LoggingChain("i0", "getConnectedUsers -> "))
                .doOnError { throwable ->
                    responseErrorSubject.onNext(ResultStates.fromError(throwable, null))
                }
                .retryWhen(TimeoutOperators.delayedRetryWith(5L, bindToLifecycle()))
                .doOnNext {
                    responseErrorSubject.onNext(ResultSuccess())
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val dispatcherStatus: LwpDispatcher
                    // An empty dispatchers list gives LwpDispatcher(false) and any entries give
                    // true; for example, two connected dispatchers still give just true.
                    if (it.dispatchers.isEmpty()) {
                        dispatcherStatus = LwpDispatcher(false)
                    } else {
                        dispatcherStatus = LwpDispatcher(true)
                    }
                    TaggedLogger.trace("i0", "lonewworkerfeature: GatewayRepository initializeLwpSubscription getConnectedUsers -> ${dispatcherStatus.status}")

                    lwpDispatcherSubject.onNext(dispatcherStatus)
                },{throwable ->
                    CrashLog(throwable)
                    TaggedLogger.debug("i0", "lonewworkerfeature: GatewayRepository initializeLwpSubscription getConnectedUsers exception ->${throwable.message}")
                })

            // Pushed dispatcher events share lwpDispatcherSubject with the list result above, so
            // whichever arrives last wins. distinctUntilChanged only drops an event equal to the
            // previous one from this stream, judged by LwpDispatcher's equals.
            disposables += eventRepository.dispatcher.compose(StackTracePreservingSource.LoggingChain("i0", "eventRepository.eventLwpDispatcher -> "))
                .subscribeOn(Schedulers.io())
                .doOnError { throwable ->
                    responseErrorSubject.onNext(ResultStates.fromError(throwable, null))
                }
                .retryWhen(TimeoutOperators.delayedRetryWith(5L, bindToLifecycle()))
                .doOnNext {
                    responseErrorSubject.onNext(ResultSuccess())
                }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    TaggedLogger.trace("i0", "lonewworkerfeature: GatewayRepository initializeLwpSubscription eventLwpDispatcher -> ${it.status}")

                    lwpDispatcherSubject.onNext(it)
                },{throwable ->
                    CrashLog(throwable)
                    TaggedLogger.debug("i0", "lonewworkerfeature: GatewayRepository initializeLwpSubscription eventLwpDispatcher exception ->${throwable.message}")
                })

            // Re-fetch the user properties once updates have settled
            disposables += userPropertiesUpdateSubject
                .delaySubscription(3, TimeUnit.SECONDS)
                .throttleWithTimeout(1, TimeUnit.SECONDS)
                .switchMap {
                    // Requests sent before the three-second delay ends are never seen, and later
                    // ones are debounced. Signals at 0, 400 and 900 ms give one fetch at about
                    // 1900 ms. switchMap then drops a fetch still in flight when a newer request
                    // passes, so only the latest result arrives.
                    TaggedLogger.debug("i0", "initializeLwpSubscription: userPropertiesUpdateSubject: getting update for userPropertiesInner")
                    this.userPropertiesInner
                }
                .observeOn(Schedulers.io())
                .subscribe({
                    // Only this re-fetch path normalizes the date: a missing lastSensorCheck, or
                    // one in calendar year 1970 in the default time zone, becomes the current
                    // time. Values from the first chain are published as received.
                    val lastCheck = it.lastSensorCheck ?: Date()
                    val calendar = Calendar.getInstance()
                    calendar.time = lastCheck
                    TaggedLogger.trace("i0", "lonewworkerfeature: sensor check date ->$lastCheck")
                    if (it.lastSensorCheck == null || calendar.get(Calendar.YEAR) == 1970) {
                        it.lastSensorCheck = Date()
                    }
                    userPropertiesSubject.onNext(it)
                }, { CrashLog(it) })

            // Reached only when every subscription above was created without throwing.
            subscribed = true
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException during setup is rethrown wrapped, with subscribed still
            // false.
            throw WrappedIllegalArgument(e)
        }
    }

    /**
     * true starts the subscriptions if needed. false disposes all four and clears subscribed, so
     * the next true rebuilds them. The flag is then pushed to userPropertiesUpdateSubject: after
     * false nothing listens, and after a true that just rebuilt them the value falls inside the
     * three-second delay, so both are dropped.
     */
    override fun updateLwpUserState(isLwpChecked: Boolean) {
        TaggedLogger.trace("i0", "lonewworkerfeature: GatewayRepository updateLwpUserState($isLwpChecked)")
        if (isLwpChecked) {
            initializeLwpSubscription()
        } else {
            disposables.clear()
            subscribed = false
        }
        userPropertiesUpdateSubject.onNext(isLwpChecked)
    }

    /**
     * Stops in this order: the event repository, connectionManager, then the base feature. It
     * neither clears disposables nor resets subscribed.
     */
    override fun stop() {
        AppLogger.verbose { "=>stop $this" }
        eventRepository.stop()
        connectionManager.stop()
        super.stop()
        AppLogger.verbose { "<=stop $this" }
    }

    /**
     * Returns the Observable from doOnNextOperation without subscribing, leaving subscription and
     * error handling to the caller. connect, sendPong, deactivate and activate work the same way.
     */
    override fun updateFilter(body: SseEventsFilter): Observable<Response<Void>> {
        return connectionManager.doOnNextOperation { sseEventsFilterService.putEventsFilter(it, body) }
    }

    override fun connect(): Observable<Response<Void>> {
        return connectionManager.doOnNextOperation { lwpDispatcherService.connect(it) }
    }

    override fun sendPong(): Observable<Response<Void>> {
        return connectionManager.doOnNextOperation { pongService.pong(it) }
    }

    /**
     * The log line sits inside the operation lambda, so it is written each time doOnNextOperation
     * invokes the call.
     */
    override fun deactivate(): Observable<BaseResponse> {
        return connectionManager.doOnNextOperation {
            AppLogger.verbose { "deactivateLWP" }
            lwpUserService.deactivate(it)
        }
    }

    /**
     * Subscribes at once with empty handlers, so both the result and any error are ignored; the
     * disposable is passed to setDisposer. reset below works the same way.
     */
    override fun release() {
        connectionManager.doOnNextOperation { lwpGuardService.release(it) }
            .subscribe({ }) { }
            .also { setDisposer(it) }
    }

    override fun reset() {
        connectionManager.doOnNextOperation { lwpGuardService.reset(it) }
            .subscribe({ }) { }
            .also { setDisposer(it) }
    }

    /** The sensor check's results, sent as the lone-worker guard's report (SubmitResultFunction). */
    fun sendTestResult(passed: Boolean, results: String): Observable<BaseResponse> = connectionManager.doOnNextOperation { lwpGuardService.sendSensorCheckResult(it, com.norvivex.connectiongateway.retrofit.common.dto.SensorCheckResultBody(passed, results)) }

    override fun activate(): Observable<BaseResponse> {
        return connectionManager.doOnNextOperation {
            AppLogger.verbose { "activateLWP" }
            lwpUserService.activate(it)
        }
    }

    /**
     * DEFAULT_INT is a compile-time constant, so its value is inlined where it is read.
     */
    companion object {
        /** Read by the kinded mappers for this class's static init only. */
        const val DEFAULT_INT = 0
    }

    /** The log text of the activation call (StringRouteMapper passes it to AppLogger.verbose). */
    object ActivateLabel : () -> String {
        /**
         * Returns the same literal on every call, so the object fits wherever a () -> String is
         * expected.
         */
        override fun invoke() = "activate"
    }

    /** The log text of the deactivation call (ActivationStringMapper passes it to AppLogger.verbose). */
    object DeactivateLabel : () -> String {
        /**
         * Like ActivateLabel, a fixed string behind the () -> String interface.
         */
        override fun invoke() = "deactivate"
    }
}
