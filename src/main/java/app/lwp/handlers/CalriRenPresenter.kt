/*
 * Runs a countdown-driven arm and disarm cycle on top of EmergencyController and exposes its state
 * through Rx subjects. A fetched seconds-left value is pushed into timerStarter. The countdown
 * then publishes every tick to timeLeft and armState and raises a yellow alarm at the trigger
 * point. Alarm types on emergencyEvents are sent to the controller together with the current time
 * left, and a 200 reply restarts the timer. start acts only while DISARMED and restart only while
 * ARMED, and both end by fetching the time left again.
 */
package app.lwp.handlers

import android.annotation.SuppressLint
import app.core.LifecyclePresenter
import app.emergency.EmergencyErrorResumer
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import java.util.concurrent.TimeUnit
import subjects.BehaviorSubject
import subjects.Subject
import com.google.gson.Gson
import io.reactivex.Observable
import app.log.AppLogger
import state.ViewState
import retrofit2.HttpException
import results.ConnectionError
import results.ResultStateFactory

@SuppressLint("CheckResult")
class CalriRenPresenter(val interactor: EmergencyController) : LifecyclePresenter() {

    /**
     * Each emitted type becomes a controller request in init; because of switchMap, a newer type
     * drops the pending request.
     */
    val emergencyEvents: Subject<EmergencyEventType> = Subject.create()
    /**
     * Becomes REFRESHING while time left is fetched, then ARMED or DISARMED on each countdown
     * tick; start, restart and refreshIfIdle all check it first.
     */
    val armState: BehaviorSubject<ViewState> = BehaviorSubject.createDefault(ViewState.DISARMED)
    /**
     * Holds the seconds left, or -1 once the countdown is reset, and must have a value before any
     * alarm is sent because the alarm request reads it with !!.
     */
    val timeLeft: BehaviorSubject<Long> = BehaviorSubject.create()
    val result: BehaviorSubject<ConnectionError> = BehaviorSubject.create()
    private val timerStarter = BehaviorSubject.create<Long>()
    /**
     * Countdown tick at which the yellow alarm fires.
     */
    private var triggerTime = 15L

    // Short check intervals get an earlier trigger point than long ones
    private fun updateTimerTriggerTime(v: Long) {
        triggerTime = if (v < 120)
            15L
        else
            90L
    }

    /**
     * Skipping while REFRESHING keeps two time-left fetches from overlapping.
     */
    fun refreshIfIdle(interactor: EmergencyController) {
        if (armState.value != ViewState.REFRESHING) {
            requestTimeLeft(interactor).subscribe()
        }
    }

    init {
        interactor.getUserProperties().compose(bindToLifecycle())
            .map { it.calriRenCheckTime }
            .distinctUntilChanged()
            .subscribe(this::updateTimerTriggerTime, RxErrorLogger)

        interactor.observeEvents()
            .filter { it == Event.PERIODIC_START || it == Event.PERIODIC_STOP }
            .compose(bindToLifecycle())
            .doOnNext { event ->
                AppLogger.verbose { "init events event=$event" }
                when (event) {
                    Event.PERIODIC_START -> refreshIfIdle(interactor)
                    // Pushing zero makes the countdown emit -1, which replaces any running
                    // countdown and disarms.
                    Event.PERIODIC_STOP -> timerStarter.onNext(0L)
                    else -> Unit
                }
            }
            .onErrorResumeNext(EmergencyErrorResumer)
            .subscribe()

        // Counts the remaining seconds down to zero; a non-positive start disarms
        timerStarter.compose(bindToLifecycle())
            .switchMap { timer ->
                AppLogger.verbose { "init timerStarter timer=$timer" }

                // switchMap cancels the previous countdown whenever a new start value arrives.
                if (timer <= 0L)
                    Observable.just(-1L)
                else {
                    // A start below triggerTime never ticks through it, so the alarm fires at
                    // once, with timeLeft set first for the request to read; e.g. timer 10 with
                    // triggerTime 15 alarms immediately, then counts 10 down to 0.
                    if (timer < triggerTime) {
                        timeLeft.onNext(timer)
                        emergencyEvents.onNext(EmergencyEventType.YELLOW_ALARM)
                    }
                    // Emits 0 to timer, one per second, so timer - it gives timer, timer-1 and so
                    // on down to 0; e.g. a timer of 3 gives 3, 2, 1, 0.
                    Observable.intervalRange(0L, timer + 1, 0, 1, TimeUnit.SECONDS)
                        .map { timer - it }
                }
            }
            .compose(bindToLifecycle())
            .doOnNext { timeLeft.onNext(it) }
            .doOnNext { armState.onNext(if (it <= 0L) ViewState.DISARMED else ViewState.ARMED) }
            .doOnNext { if (it == triggerTime) emergencyEvents.onNext(EmergencyEventType.YELLOW_ALARM) }
            .subscribe()

        emergencyEvents.compose(bindToLifecycle())
            .switchMap { type ->
                AppLogger.verbose { "init emergencyEvent=$type" }
                interactor.requestEmergencyCode(type, timeLeft.value!!)
            }
            .compose(bindToLifecycle())
            .doOnNext { if (it.code == 200) restart() }
            .doOnNext { if (it.code == 100) interactor.emergencyListener.onEmergencyEvent(EmergencyEventType.YELLOW_ALARM) }
            .subscribe()
    }

    /**
     * Failures while reading or parsing the error body are logged, not rethrown; the error is
     * always published on result and an empty BaseResponse is returned, so onErrorReturn callers
     * continue with one item.
     */
    fun handleError(e: Throwable): BaseResponse {
        if (e is HttpException) {
            try {
                val body: String? = e.response()?.errorBody()?.string()
                Gson().fromJson(body, ErrorResponse::class.java)!!
            } catch (e: Exception) {
                AppLogger.error { "requestMessage failed: ${e.message}" }
            }

        }
        result.onNext(ResultStateFactory.create(e, null))
        return BaseResponse()
    }

    private fun requestTimeLeft(interactor: EmergencyController): Observable<Long> {
        armState.onNext(ViewState.REFRESHING)
        AppLogger.verbose { "requestTimeLeft" }
        return interactor.timeLeftYellow()
            .compose(bindToLifecycle())
            .map { it.timeLeft }
            .onErrorReturnItem(0L)
            .doOnNext(timerStarter::onNext)
    }

    fun restart() {
        // Success and handled failure both lead to refetching the time left.
        if (armState.value != ViewState.ARMED) return

        AppLogger.verbose { "restart" }
        interactor.restartYellow()
            .doOnNext { result.onNext(ResultStateFactory.SUCCESS) }
            .onErrorReturn { e -> AppLogger.debug { "restart onError" }; handleError(e) }
            .compose(bindToLifecycle())
            .doOnNext { refreshIfIdle(interactor) }
            .subscribe()
    }

    fun start() {
        AppLogger.verbose { "start state=${armState.value}" }
        if (armState.value != ViewState.DISARMED) return

        interactor.startYellow()
            .doOnNext { result.onNext(ResultStateFactory.SUCCESS) }
            .onErrorReturn {
                AppLogger.debug { "start onError" }
                handleError(it)
                    .also { AppLogger.verbose(StartLog) }
                    .also { interactor.setEmergencyListener(interactor.emergencyListener); interactor.subscribeStreams() }
            }
            .retry(1)
            .compose(bindToLifecycle())
            .doOnNext { refreshIfIdle(interactor) }
            .subscribe({ result ->
                AppLogger.verbose { "start msg=${result.message} success=${result.success}" }
            }, { AppLogger.debug(StartFailureLog(it)) })
    }

    override fun stop() {
        armState.onNext(ViewState.DISARMED)
    }
}
