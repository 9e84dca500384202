/*
 * Runs one lone-worker emergency session. It drives an EmergencyMonitor from user properties and
 * run flags, and forwards the monitor's events to an EmergencyListener. Gateway, activation, API,
 * event and SSE calls are forwarded to objects taken from the ConnectionGatewayManager.
 * Construction subscribes the initializer, then the listener pipelines, then the streams. stop()
 * deactivates and clears all of them, and each stream is also bound to lifecycleSource.
 */
package app.lwp.handlers

import android.content.Context

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import app.connection.ConnectionGatewayManager
import app.core.BaseFeature
import app.core.LifecycleAware
import app.core.StackTracePreservingSource
import app.emergency8.EmergencyListener
import app.emergency.codes.EmergencyEvent2
import app.emergency.sensors.EmergencyMonitor
import app.emergencyapi.EmergencyApi
import app.gateway.ActivationRepository
import app.gateway.GatewayRepository
import app.adapters.SseEventsController
import app.lifecycle.SensorCheckDefaults
import app.lifecycle.SensorConfig
import app.lifecycle.SensorProvider
import app.lifecycle.SensorSet
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.rx.ext.plusAssign
import app.sensors.SensorController
import app.sensors.SensorMonitor
import app.sensors.SensorSettings
import app.sse.EventsRepository
import app.calriren.CalriRenService

/**
 * Each delegated interface is backed by the object its repository call returns once, while the
 * instance is being constructed.
 */
class EmergencyController(
    val statusInner: BehaviorSubject<Int>,
    context: Context,
    var sensorController: SensorController,
    var sensorSettings: SensorSettings,
    var sensorMonitor: SensorMonitor,
    val emergencyListener: EmergencyListener,
    var emergencyRun: Observable<Boolean>,
    val onRestart: () -> Unit,
    val repository: ConnectionGatewayManager,
    var sensorCheckRun: Observable<Boolean>
) : ViewStateSource,
    GatewayRepository by repository.gatewayRepository(),
    ActivationRepository by repository.activationRepository(),
    CalriRenService by repository.calriRenService(),
    EmergencyApi by repository.emergencyApi(),
    EventsRepository by repository.eventsRepository(),
    LifecycleAware,
    SseEventsController by repository.sseEventsController() {

    companion object {
        /**
         * Seed item of the connection stream in subscribeStreams.
         */
        const val ZERO = 0
    }

    private var helper: GatewayHelper? = null
    /** The call-state listener registered by SentryScopeConfigurer and unregistered by ListenerRunnable. */
    var sensorState: GatewayHelper? = null
    /**
     * The two run flags are read together in restartSensors, where either being true stops the
     * monitor.
     */
    private var isEmergencyRun = false
    private var isSensorCheckRun = false

    private val lifecycleSource = BaseFeature()
    val emergencyEventSource =
        EmergencyMonitor(SensorProvider(context), SensorConfig())
    /**
     * Holds the two listener pipelines; setEmergencyListener clears it first, so only the latest
     * listener receives events.
     */
    var emergencyDispatcher: CompositeDisposable = CompositeDisposable()
    private val emergencyViewState = EmergencyViewState(this)
    /** The session's view state (its yellow alarm presenter) under the name its screen reads. */
    val calriRenPresenter: CalriRenPresenter get() = emergencyViewState
    /**
     * Kept apart from streamDisposable because stop() clears it and then reuses it for the
     * deactivate call.
     */
    private val propertiesDisposable: CompositeDisposable = CompositeDisposable()
    private val streamDisposable: CompositeDisposable = CompositeDisposable()
    private val emergencyInitializer: Disposable

    init {
        AppLogger.verbose(InitLog)
        // never() with startWith(1) emits one item and never completes. doOnNext therefore runs
        // once on the main thread, and doOnDispose runs only when stop() disposes this
        // subscription, which pairs the register and unregister steps.
        emergencyInitializer = Observable.never<Any>()
            .startWith(1)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext(SentryScopeConfigurer(this, context, 0))
            .doOnDispose(ListenerRunnable(this, context, 0))
            .doOnError(RxErrorLogger)
            .onErrorReturnItem(1)
            .subscribe()
        AppLogger.verbose(StartLog)
        // The listener pipelines are subscribed before the streams that can start the monitor.
        setEmergencyListener(emergencyListener)
        subscribeStreams()
    }

    fun requestEmergencyCode(eventType: EmergencyEventType, timeout: Long):
        Observable<EmergencyEvent2> {
        // Errors go to SilentCrashHandler and the stream continues with
        // SubscribeNoOp.INSTANCE_NOOP; each code is paired with the event type that asked for it.
        return sensorController.observeCode(timeout)
            .doOnError { ex -> SilentCrashHandler(ex) }
            .onErrorResumeNext(SubscribeNoOp.INSTANCE_NOOP)
            .observeOn(AndroidSchedulers.mainThread())
            .map { code -> EmergencyEvent2(code, eventType) }
    }

    fun restartSensors() {
        AppLogger.verbose {
            "restartSensors isEmergencyRun=$isEmergencyRun isSensorCheckRun=$isSensorCheckRun status=${statusInner.value}"
        }
        // Either run flag wins over the status. For example, with isSensorCheckRun true and status
        // 6 the monitor is stopped. With both flags false and status 7, neither branch runs and
        // the monitor keeps its current state.
        if (isEmergencyRun || isSensorCheckRun) {
            emergencyEventSource.stop()
        } else if (statusInner.value == 6 || statusInner.value == 9) {
            // Sensors run only while the status is 6 or 9
            emergencyEventSource.start()
        }
    }

    fun subscribeStreams() {
        // Clearing first makes a repeated call replace the subscriptions instead of adding a
        // second set.
        propertiesDisposable.clear()
        streamDisposable.clear()
        // Missing properties fall back to false, 0, 0.0f or 0L, which the SensorSet receives
        // as-is.
        propertiesDisposable.add(
            getUserProperties()
                .compose<LwpUserProperties>(lifecycleTransformer())
                .compose(StackTracePreservingSource.LoggingChain<LwpUserProperties>("g", "userProperties"))
                .subscribe { properties ->
                    emergencyEventSource.updateSensors(
                        SensorSet(
                            properties.isSensorCheckValid(properties.sensorCheckPeriodSec, java.util.Date(SensorCheckDefaults.clock.now())),
                            properties.batteryLevelMonitor ?: false,
                            properties.batteryLevelWarning ?: 0,
                            properties.batteryLevelAlarm ?: 0,
                            properties.disableOnCharging,
                            properties.fallDetectionEnabled ?: false,
                            properties.fallThreshold ?: 0.0f,
                            properties.fallTime ?: 0,
                            properties.trackMovementEnabled ?: false,
                            properties.inactivityTimer?.toLong() ?: 0L,
                            properties.dradaVoEnabled ?: false,
                            properties.degreeLimit?.toFloat() ?: 0.0f,
                            properties.tiltTimer?.toLong() ?: 0L,
                            properties.periodicCheckEnabled ?: false,
                            properties.periodicAlarmDuration ?: 0
                        )
                    )
                }
        )
        // There is no distinctUntilChanged here, so a repeated value calls restartSensors again.
        streamDisposable.add(
            emergencyRun
                .compose<Boolean>(lifecycleTransformer())
                .doOnNext { run ->
                    isEmergencyRun = run
                    restartSensors()
                }
                .subscribe()
        )
        // This stream also writes isEmergencyRun, so whichever of it and emergencyRun emitted last
        // sets the flag.
        streamDisposable.add(
            sensorSettings.observeEnabled()
                .compose<Boolean>(lifecycleTransformer())
                .distinctUntilChanged()
                .doOnNext { enabled ->
                    isEmergencyRun = enabled
                    restartSensors()
                }
                .subscribe()
        )
        streamDisposable.add(
            sensorCheckRun
                .compose<Boolean>(lifecycleTransformer())
                .distinctUntilChanged()
                .doOnNext { run ->
                    isSensorCheckRun = run
                    restartSensors()
                }
                .subscribe()
        )
        // A single seed item connects the lone-worker client on the io scheduler; a good answer
        // reports the session active, a refused one or an error restarts it with status 7.
        streamDisposable.add(
            Observable.just(ZERO)
                .doOnSubscribe(ActiveStateHandler)
                .switchMap(ConnectionCountMapper(this))
                .switchMap(PingResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .subscribe(BaseResponseHandler(this), ErrorHandler(this))
        )
    }

    fun setEmergencyListener(listener: EmergencyListener) {
        AppLogger.verbose {
            "setEmergencyListener codis.size=${emergencyDispatcher.size()}"
        }
        // Disposing the old pipelines stops the previous listener from receiving events.
        emergencyDispatcher.clear()
        emergencyDispatcher += emergencyEventSource.observeEvents()
            .filter { event ->
                event !== EmergencyEventType.BATTERY_ALARM &&
                    event !== EmergencyEventType.BATTERY_WARNING
            }
            .compose(StackTracePreservingSource.LoggingChain<EmergencyEventType>("g", "fall"))
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .doOnNext { _ ->
                emergencyEventSource.pause(1)
            }
            .flatMap { eventType ->
                (try {
                    // Blocks the thread delivering the event for up to 5 seconds. On a timeout or
                    // error, the null result becomes Observable.empty() and the event yields no
                    // code; otherwise warningTimer, or 30 when absent, is the code timeout.
                    getUserProperties()
                        .timeout(5L, TimeUnit.SECONDS)
                        .blockingFirst()
                } catch (ex: RuntimeException) {
                    SilentCrashHandler(ex)
                    null
                })
                    ?.let { properties ->
                        requestEmergencyCode(eventType, properties.warningTimer?.toLong() ?: 30L)
                    } ?: Observable.empty()
            }
            .doOnNext { _ ->
                emergencyEventSource.resume(1)
            }
            // Only code 100 passes the event on to the listener
            .filter { it.code == 100 }
            .subscribe({ event ->
                AppLogger.verbose(EmergencyEventLog(event))
                // Reached only for non-battery events that passed the 500 ms throttle, the
                // property lookup and a code of 100.
                listener.onEmergencyEvent(event.eventType)
            }, { ex ->
                SilentCrashHandler(ex)
            })
        // Battery alarm and warning events skip the throttle, the pause and the code request, and
        // go straight to the listener.
        emergencyDispatcher += emergencyEventSource.observeEvents()
            .filter { event ->
                event === EmergencyEventType.BATTERY_ALARM ||
                    event === EmergencyEventType.BATTERY_WARNING
            }
            .subscribe({ eventType ->
                AppLogger.verbose(SendEmergencyLog(eventType))
                listener.onEmergencyEvent(eventType)
            }, { ex ->
                SilentCrashHandler(ex)
            })
    }

    /**
     * Tears the session down: it deactivates on the io scheduler, disposes the initializer to run
     * its dispose step, then clears the sensors, view state, monitor, streams and listener
     * pipelines.
     */
    override fun stop() {
        AppLogger.verbose { "stop" }
        propertiesDisposable.clear()
        // Added after the clear, so the deactivate call stays subscribed unless something clears
        // propertiesDisposable again.
        propertiesDisposable.add(deactivate()
            .subscribeOn(Schedulers.io())
            .subscribe({ _ ->
                AppLogger.verbose(StopSuccessLog)
            }, { error ->
                AppLogger.debug(StopFailureLog(error))
            }))
        // The check keeps a second stop() from disposing the initializer twice.
        if (!emergencyInitializer.isDisposed) {
            emergencyInitializer.dispose()
        }
        sensorMonitor.clearSensors()
        emergencyViewState.stop()
        emergencyEventSource.stop()
        streamDisposable.clear()
        emergencyDispatcher.clear()
    }

    /**
     * Every stream in subscribeStreams composes this, which ties it to lifecycleSource.
     */
    fun <T> lifecycleTransformer() = lifecycleSource.bindToLifecycle<T>()

    /**
     * Returns the same instance that calriRenPresenter exposes.
     */
    override fun getViewState(): EmergencyViewState = emergencyViewState

}
