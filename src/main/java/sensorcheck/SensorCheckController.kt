/*
 * Builds Rx streams that decide when the UI should prompt a sensor check, combining user
 * properties and dispatcher status from gatewayHelper, sensor states from sensorCheckRepository, a
 * check-later flag and stored period in sensorCheckPreferences, and whether testPresenter reports
 * a check already running. Most streams drop events while the user is not enabled or a check is
 * active. A vehicle user sets the check-later flag as a side effect. The timer-driven streams use
 * getRemainderMinutes to fire when the whole minutes since the last check are a multiple of the
 * period, and every returned stream is observed on the UI scheduler.
 */
package sensorcheck

import app.callbacks.Clock
import app.emergency9.EmergencyApi
import app.log.AppLogger
import app.profilestate.SensorCheckPresenter
import app.sensor.SensorCheckLaterStore
import app.ui.base.SchedulerProvider
import async.UiThread
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import connection2.ConnectionManager
import reactive.Observable
import sensor.lwp.LwpUserState
import subjects.BehaviorSubject
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class SensorCheckController(
    private val sensorCheckPreferences: SensorCheckLaterStore,
    private val testPresenter: SensorCheckPresenter,
    private val gatewayHelper: EmergencyApi,
    private val schedulerProvider: SchedulerProvider,
    private val sensorCheckRepository: SensorStateProvider,
    private val connectionManager: ConnectionManager
) : SensorCheckSource {

    /**
     * Starts as false and refresh pushes true; getLastRawState lets only false through, so the
     * default value is what starts its chain.
     */
    private val triggerSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    init {
        AppLogger.verbose { "init" }
    }

    override fun getStates(): Observable<LwpUserState> {
        return sensorCheckRepository.getStates().observeOn(schedulerProvider.ui())
    }

    override fun refresh() {
        AppLogger.verbose { "triggerSensorCheckDialogOnLogin" }
        triggerSubject.onNext(true)
    }

    override fun reset() {
        AppLogger.verbose { "deactivateLwp" }
        // The deactivation is posted to the UI thread, so reset may return before it has run.
        UiThread.runOnUiThread {
            connectionManager.deactivateLwp()
        }
    }

    override fun getLoginRequired(): Observable<Boolean> {
        return gatewayHelper
            .observeUserProperties()
            .doOnNext {
                // Vehicle users mark check-later here, before the filter below drops them.
                if (it.vehicle)
                    sensorCheckPreferences.markSensorCheckLater()
            }
            .filter { userProps ->
                userProps.enabled == true
                        && !userProps.vehicle
                        && !testPresenter.isCheckingActive()
            }
            .map {
                // True when there is no last check, or when the last check falls in year 1970 of
                // the default time zone; such a date counts the same as a missing one.
                it.lastSensorCheck == null || Calendar.getInstance().apply {
                    time = it.lastSensorCheck
                }.also {
                    AppLogger.verbose { "ZeroCheckDateLog: $it" }
                }.get(Calendar.YEAR) == 1970
            }
            .observeOn(schedulerProvider.ui())
    }

    override fun getUpdateRequired(): Observable<Boolean> {
        // The first state is logged but skipped, so only later INACTIVE states start a
        // user-properties lookup; switchMap drops the previous lookup on each new INACTIVE.
        return sensorCheckRepository
            .getStates()
            .doOnNext {
                AppLogger.verbose { "RawStateLog: $it" }
            }
            .skip(1)
            .filter { sensorState -> sensorState == LwpUserState.INACTIVE }
            .switchMap { gatewayHelper.observeUserProperties() }
            .filter { userProps -> userProps.enabled == true }
            .filter { !testPresenter.isCheckingActive() && !sensorCheckPreferences.isSensorCheckLater() }
            .map { current ->
                current.lastSensorCheck == null || run {
                    val last = current.lastSensorCheck!!
                    val now = Date()
                    val lastCalendar = Calendar.getInstance()
                    lastCalendar.time = last
                    val nowCalendar = Calendar.getInstance()
                    nowCalendar.time = now
                    // The calendars only wrap the two dates, so this compares elapsed milliseconds
                    // with the stored value in seconds times 1000; with a stored 3600 and a check
                    // 90 minutes ago, 5,400,000 >= 3,600,000 gives true.
                    nowCalendar.timeInMillis - lastCalendar.timeInMillis >= sensorCheckPreferences.getTimestamp() * 1000
                }
            }
            .doOnNext { result ->
                AppLogger.verbose { "StateUpdateLog: $result" }
            }
            .observeOn(schedulerProvider.ui())
    }

    override fun getValidityRequired(): Observable<Boolean> {
        val dispatchers = gatewayHelper.observeDispatcher()
        val users = gatewayHelper.observeUserProperties()
        // combineLatest emits only after both sources have emitted, then on every change of
        // either, passing the dispatcher status while the user is enabled.
        return Observable.combineLatest(dispatchers, users) { dispatcher, userProps ->
            dispatcher to userProps
        }.filter { (_, userProps) ->
            userProps.enabled == true
        }.map { (dispatcher, _) -> dispatcher.status }
            .observeOn(schedulerProvider.ui())
    }

    override fun getLastRawState(): Observable<Pair<Boolean, Date?>> {
        // The one-second throttle emits only after user properties stay unchanged for a second,
        // and take(1) completes the stream after the first pair.
        return triggerSubject
            .filter { it == false }
            .flatMap { gatewayHelper.observeUserProperties() }
            .doOnNext {
                if (it.vehicle)
                    sensorCheckPreferences.markSensorCheckLater()
            }
            .filter { !it.vehicle }
            .throttleWithTimeout(1, TimeUnit.SECONDS)
            .filter { userProps ->
                userProps.enabled == true
                        && !testPresenter.isCheckingActive()
            }
            .map {
                val isValid: Boolean = it.isSensorCheckValid(sensorCheckPreferences.getTimestamp(), Date())
                AppLogger.verbose { "LoginValidLog: $isValid" }
                isValid to it.lastSensorCheck
            }
            .take(1)
            .observeOn(schedulerProvider.ui())
    }

    override fun computeDelay(timeStamp: Long, lastCheck: Date): Int {
        // Diff between 'stored expected' next check time and current time
        val millis = lastCheck.time / 1000 + sensorCheckPreferences.getTimestamp() - timeStamp / 1000
        return abs(millis.toInt())
    }

    override fun getLastCheckState(): Observable<Pair<Boolean, Date?>> {
        return gatewayHelper
            .observeUserProperties()
            .filter { userProps ->
                userProps.enabled == true
                        && userProps.lastSensorCheck != null
            }
            .switchMap { user ->
                val millis = 1000L
                Observable
                    .interval(
                        // first tick falls on the next full period counted from the last check
                        (user.sensorCheckPeriodSec * millis - (Clock.now() - user.lastSensorCheck!!.time) % (user.sensorCheckPeriodSec * millis))
                                / millis,
                        user.sensorCheckPeriodSec, TimeUnit.SECONDS, schedulerProvider.io()
                    ).map { user }
            }
            .filter {
                !it.vehicle
            }
            .filter { !testPresenter.isCheckingActive() }
            .map { state: LwpUserProperties ->
                val v = state.actualLastSensorCheckDate
                (getRemainderMinutes(
                    Date().time,
                    v,
                    state.sensorCheckPeriodSec
                ) == 0L) to state.lastSensorCheck
            }
            .doOnNext {
                // A zero remainder means a period boundary has been reached, so the check-later
                // flag is cleared.
                if (it.first) {
                    AppLogger.verbose { "UserConfigUpdateTag" }
                    sensorCheckPreferences.clearSensorCheckLater()
                }
            }
            .observeOn(schedulerProvider.ui())
    }

    /**
     * Floors both times to whole minutes and returns -1 for a null date or the same minute, so
     * those never match 0. Otherwise it takes the minute gap modulo the period in minutes: with a
     * 3600 s period, 120 minutes since the check gives 0 and 121 gives 1.
     */
    fun getRemainderMinutes(now: Long, lastSensorCheck: Date?, periodSec: Long): Long {
        var remainderMin = -1L
        if (lastSensorCheck != null) {
            val millis = 60000L
            val currentMin = now / millis
            val lastSensorCheckMin = lastSensorCheck.time / millis
            if (currentMin == lastSensorCheckMin) {
                return remainderMin
            }
            remainderMin = abs((currentMin - lastSensorCheckMin) % (periodSec / 60))
        }
        AppLogger.verbose {
            StringBuilder("calculateRemainder last=")
                .append((if (lastSensorCheck != null) DateFormat.getInstance().format(lastSensorCheck) else null))
                .append(" periodSec=").append(periodSec)
                .append(" remainderMin=").append(remainderMin).toString()
        }
        return remainderMin
    }

    override fun getUserConfigRequired(): Observable<Boolean> {
        // Every 60 seconds the user properties are re-observed, and the remainder is measured
        // against the stored timestamp rather than the user's sensorCheckPeriodSec.
        return Observable.interval(60, TimeUnit.SECONDS, schedulerProvider.computation())
            .switchMap { gatewayHelper.observeUserProperties() }
            .filter { it.enabled == true }
            .filter { !it.vehicle }
            .filter { !(testPresenter.isCheckingActive() || sensorCheckPreferences.isSensorCheckLater()) }
            .map {
                (getRemainderMinutes(
                    Date().time,
                    it.actualLastSensorCheckDate,
                    sensorCheckPreferences.getTimestamp()
                ) == 0L).also {
                    AppLogger.verbose { "ValidityPeriodLog: $it" }
                }
            }
            .observeOn(schedulerProvider.ui())
    }
}
