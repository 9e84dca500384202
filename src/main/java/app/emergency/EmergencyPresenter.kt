/*
 * Presents the emergency dialog and its countdown by wiring the communication state's reactive
 * streams to the dialog widgets, the navigator and the audio transmitter. stateSubject records
 * whether a dialog is shown: showDialog sets it true, emitView sets it false, and
 * startEmergencyCountdown does nothing while it is true. Countdowns all go through startTimer2,
 * which resolves to a single progress value; cancelTimer and cancelLwpTimer end a countdown early
 * by pushing 200, which is never the 100 that triggers the timeout action. bindSubscriptions must
 * run before transmission can follow runningSubject, and stop completes the shared subjects.
 */
package app.emergency

import android.annotation.SuppressLint
import app.adapters.CallbackAdapter2
import app.adapters.Function1Adapter2
import app.adapters.Function1ConsumerAdapter
import app.adapters.Function1PredicateAdapter
import app.adapters.Function1TestAdapter
import app.adapters.FunctionAdapter2
import app.adapters.FunctionCallback
import app.adapters.FunctionConsumer
import app.adapters.KindedCallback
import app.adapters2.ErrorFunctionWrapper
import app.adapters2.TaggedFunctionWrapper
import app.emergency2.CancelLwpTimerLog
import app.emergency2.CancelTimerLog
import app.emergency2.EmergencyController
import app.emergency2.TransmitController
import app.events.ErrorCallback
import app.events.ErrorConsumer
import app.events.ErrorConsumerAdapter
import app.log.AppLogger
import app.ui.base.SchedulerProvider
import app.core.LifecyclePresenter
import beacon3.MultiMapper
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import navigation.Navigator
import app.connection2.AppProvider

class EmergencyPresenter(
    val audioInteractor: TransmitController,
    val emergencyInteractor: EmergencyController,
    val scheduler: SchedulerProvider
) :
    LifecyclePresenter(),
    EmergencyView {

    val navigator: Navigator
    val disposables: CompositeDisposable
    var timerSubscription:Disposable? = null
    /**
     * Created with a default of false, so it always holds a value for the value!! read in
     * startEmergencyCountdown and replays the current state to new observeDialogShown subscribers.
     */
    var stateSubject: BehaviorSubject<Boolean>

    init {
        navigator = AppProvider.app!!.get(Navigator::class.java)
        stateSubject = BehaviorSubject.createDefault(false)
        disposables = CompositeDisposable()
    }

    @Override
    override fun showDialog(dialog: EmergencyDialog) {
        // Marks the dialog as shown before the subscriptions start, so a concurrent
        // startEmergencyCountdown call returns early.
        stateSubject.onNext(true)
        // Errors are logged and then replaced by NoopObservable, which never emits or terminates,
        // so an error ends updates quietly instead of reaching subscribe(), which has no error
        // handler.
        disposables.add(
            emergencyInteractor.getCommunicationState()!!.wheelProgress.compose(
                bindToLifecycle2(dialog)
            ).observeOn(scheduler.mainThread()).doOnNext(
                FunctionConsumer(
                    { progress: Any ->
                        val value = (progress as Number).toInt()
                        // A negative progress closes the dialog
                        if (value < 0) {
                            dialog.navigator.close(EmergencyDialog::class.java)
                        } else {
                            dialog.spinner?.setProgress(value)
                        }
                        Unit
                    }, 5
                )
            ).doOnError(
                ErrorCallback(AudioErrorLogger, 10)
            ).onErrorResumeNext(NoopObservable).subscribe()
        )
        // Shows the message resource id that startTimer2 pushes into elapsedSeconds; a null value
        // throws at the !! cast.
        disposables.add(
            emergencyInteractor.getCommunicationState()!!.elapsedSeconds.compose(
                bindToLifecycle2(dialog)
            ).observeOn(scheduler.mainThread()).doOnNext(
                FunctionCallback(
                    { messageResId: Any? ->
                        dialog.alarmText?.setText((messageResId as Int?)!!)
                        Unit
                    } as Function1<Any,Unit>, 7
                )
            ).doOnError(
                ErrorFunctionWrapper(EmergencyErrorLogger, 4)
            ).onErrorResumeNext(NoopSource).subscribe()
        )
    }

    override fun observeDialogShown():Observable<Boolean> {
        return stateSubject
    }

    @Override
    override fun emitView(view:Any) {
        AppLogger.verbose(UnbindViewTag)
        super.emitView(view)
        // Clears the subscriptions added in showDialog before reporting the dialog as hidden.
        disposables.clear()
        stateSubject.onNext(false)
    }

    @Override
    override fun cancelTimer() {
        AppLogger.verbose(CancelTimerTag)
        val item = emergencyInteractor.getCommunicationState()!!
        AppLogger.verbose(CancelTimerLog)
        item.resetCountdown()
        // Pushing 200 completes the startTimer2 result, which takes only one progress value; 200
        // fails the == 100 filter in startEmergencyCountdown, so the timeout action is skipped.
        item.progressSubject.onNext(200)
    }

    @Override
    override fun startLwpTimer(timeout:Long):Observable<Int> {
        // The lwp message id also acts as the marker that cancelLwpTimer checks.
        return startTimer2(R.string.lwp_settings_dialog_text, timeout)
    }

    @Override
    override fun stopTimer() {
        AppLogger.verbose(StopTimerTag)
        val controller = emergencyInteractor.getCommunicationState()!!
        controller.resetCountdown()
    }

    @Override
    override fun cancelLwpTimer() {
        AppLogger.verbose(CancelLwpTimerTag)
        val controller = emergencyInteractor.getCommunicationState()!!
        AppLogger.verbose(CancelLwpTimerLog)
        // Cancels only a countdown started by startLwpTimer, for example one whose elapsedSeconds
        // holds lwp_settings_dialog_text; an emergency countdown showing emergency_delay_message
        // is left running.
        if (controller.elapsedSeconds.hasValue() &&
                (controller.elapsedSeconds.value == R.string.lwp_settings_dialog_text) ) {
            controller.resetCountdown()
            controller.progressSubject.onNext(200)
        }
    }

    fun startTimer2(messageResId:Int, duration:Long):Observable<Int> {
        AppLogger.verbose(StartTag)
        // Waits at most one second for the transmit state, falling back to false; first(false)
        // also yields false if the stream completes empty.
        return emergencyInteractor.observeTransmitState().timeout(
            1L,
            TimeUnit.SECONDS,
            scheduler.computation2(),
            Observable.just(false)
        ).first(false).toObservable().switchMap(MultiMapper({ state: Any ->
            val booleanValue: Boolean = state as Boolean

            AppLogger.verbose(
                { ->
                    "start isStarted=" + booleanValue
                }
            )
            // Already transmitting: finish at once with 200, which is not treated as a timeout.
            if (booleanValue) {
                Observable.just(200)
            } else if (!navigator.isShown(EmergencyDialog::class.java)) {
                // With no emergency dialog shown there is nothing to count down, so it also
                // finishes with 200.
                Observable.just(200)
            } else {
                val controller = emergencyInteractor.getCommunicationState()!!
                controller.elapsedSeconds.onNext(messageResId)
                controller.countdownSeconds.onNext(duration)
                // Resolves with the first progress value; take(1) then disposes the source, and
                // doOnDispose closes the dialog then, or sooner if the caller unsubscribes.
                emergencyInteractor.getCommunicationState()!!.progressSubject.doOnDispose(
                    {
                        navigator.close(EmergencyDialog::class.java)
                    }
                ).take(1L)
            }

        } as Function1<Any,Observable<Int>>,3
        )
        )
    }

    @Override
    override fun stop() {
        AppLogger.verbose(StopTag)
        super.stop()
        val controller = emergencyInteractor.getCommunicationState()!!
        controller.resetCountdown()
        // Completing these subjects ends any startTimer2 result still waiting on progressSubject
        // and the runningSubject subscription made in bindSubscriptions.
        controller.runningSubject.onComplete()
        controller.countdownSeconds.onComplete()
        controller.progressSubject.onComplete()
    }

    @SuppressLint("CheckResult")
    override fun startEmergencyCountdown(timeout:Long, runnable:() -> Unit) {
        // A shown dialog means a countdown is already in progress, so a second start is ignored.
        if (stateSubject.value!!) {
            return
        }
        // Only a progress of 100 runs the action; 200 from a cancel, an active transmission or a
        // missing dialog is filtered out.
        startTimer2(R.string.emergency_delay_message, timeout).compose(bindToLifecycle())
            .filter(Function1PredicateAdapter(
                { progress: Any ->
                    (progress as Number).toInt() == 100
                }, 5
            )
            ).observeOn(scheduler.mainThread()).subscribe(
                Function1TestAdapter(
                    { _: Any ->
                        runnable()
                    }, 6
                ),
                FunctionAdapter2(ErrorPrinter, 6)
            )
    }

    @SuppressLint("CheckResult")
    override fun bindSubscriptions() {
        AppLogger.verbose(SetupTag)
        // IdentityBoolean passes only true states, so the countdown is reset each time
        // transmission is reported as started.
        emergencyInteractor.observeTransmitState().filter(
            KindedCallback(IdentityBoolean, 7)
        ).compose(bindToLifecycle()).doOnNext(
            CallbackAdapter2(
                { x: Any ->
                    emergencyInteractor.getCommunicationState()!!.resetCountdown()
                    Unit
                }, 7
            )
        ).subscribe(
            TaggedFunctionWrapper(IgnoreBoolean, 4),
            Function1Adapter2(StartTimerErrorReporter as (Any?) -> Any?, 5)
        )

        // When the tick stream completes or fails, CaptureRunnable with kind 0 closes the
        // emergency dialog.
        emergencyInteractor.getCommunicationState()!!.progressTicks.compose(
            bindToLifecycle<Int>()
        ).doOnTerminate(
            CaptureRunnable(
                0,
                this
            )
        ).subscribe(
            app.startup2.Function1Adapter(IgnoreInteger as (Any?) -> Any?, 3),
            ErrorConsumerAdapter(TimerErrorReporter, 3)
        )

        // distinctUntilChanged keeps repeated equal values from restarting or stopping
        // transmission again; this subscription is kept in timerSubscription rather than bound to
        // the lifecycle.
        timerSubscription = emergencyInteractor.getCommunicationState()!!.runningSubject.observeOn(
            scheduler.mainThread()
        ).distinctUntilChanged().onErrorResumeNext(
            ErrorFallback
        ).subscribe(Function1ConsumerAdapter(
            { value: Any ->
                val newState = value as Boolean
                AppLogger.verbose(
                    { ->
                        "init playSound=" + newState
                    }
                )
                if (newState) {
                    audioInteractor.startTransmit()
                } else {
                    audioInteractor.stopTransmit()
                }
                Unit
            },6
        ), ErrorConsumer(StartErrorReporter,7)
        )

    }
}
