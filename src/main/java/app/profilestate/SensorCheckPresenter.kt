/*
 * Runs a sequence of sensor checks and shows each step and result on the attached views.
 * startCheck takes the first user properties from each emitted gateway manager and builds the
 * check list from them. stepCounter then picks which check in that list is active. Each active
 * check's `test()` stream is switched to, and every result it emits is stored by step and
 * republished on resultSubject. Main-thread subscriptions draw steps and results through
 * viewState's activity and fragment views. stopSubject becomes true once the step stream ends.
 */
package app.profilestate

import app.connection.ConnectionGatewayManager
import app.lwp.handlers.CheckListSource
import app.tour.map.NoOpSubscriber
import arguments.ArgumentsBuilder
import app.videocall.VideoCallView
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import app.feature.FeatureHelperContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import valviro.checks.IFunctionTest
import app.core.LifecyclePresenter
import koin.KoinComponent
import org.koin.core.component.inject
import views.SensorCheckActivityView
import views.SensorCheckFragmentView
import java.util.TreeMap

class SensorCheckPresenter(private val connectionGatewayManagerObservable: Observable<ConnectionGatewayManager>) :
        LifecyclePresenter(), KoinComponent {

    /**
     * Koin injects this, with arguments built for the VideoCallView class.
     */
    val testService: FeatureHelperContract<*> by  inject(parameters = { ArgumentsBuilder.of(VideoCallView::class.java) })

    /** The gateway managers' stream, as the result submit and the role mapper read it. */
    val managerObservable get() = connectionGatewayManagerObservable

    /**
     * Holds the attached views plus the step and result last shown, so a newly attached view can
     * be brought up to date.
     */
    inner class ViewState {
        var activityView: SensorCheckActivityView? = null
        var fragmentView: SensorCheckFragmentView? = null
        var fragmentNum = 0
        var testResult: TestResult? = null
        var currentTest: IFunctionTest? = null
        override fun toString(): String {
            return "SensorCheckViewState(activityView=${activityView?.hashCode()}, fragmentView=${fragmentView?.hashCode()}, fragmentNum=$fragmentNum, testResult?.step=${testResult?.step})"
        }
    }

    var started = false

    /**
     * Holds the running check; it is stopped before the next check replaces it.
     */
    @Volatile
    var currentTest: IFunctionTest? = null

    var viewState = ViewState()

    val resultSubject = BehaviorSubject.create<TestResult>()
    val stepSubject = BehaviorSubject.create<IFunctionTest>()
    /**
     * Holds the fragment index to show; it starts at 0 and is replayed to each new subscriber.
     */
    val stepIndexSubject = BehaviorSubject.createDefault(0)
    /**
     * Holds the index into `steps` of the active check; convertToFlipper reads it.
     */
    var stepCounter = BehaviorSubject.createDefault(0)
    /**
     * Starts at false, so isCheckingActive's `!!` always has a value.
     */
    var checkingSubject = BehaviorSubject.createDefault(false)

    /**
     * Holds results sorted by step order; a later result for the same step overwrites the earlier
     * one.
     */
    val resultsByStep = TreeMap<SensorCheckStep, TestResult>(SensorCheckStep.Comparator())

    var steps: List<IFunctionTest> = emptyList()
    val stopSubject = BehaviorSubject.create<Boolean>()

    /**
     * Clears the fragment view before the new view is emitted, so results are not drawn on a
     * fragment that is no longer current.
     */
    override fun emitView(view: Any) {
        viewState.fragmentView = null
        super.emitView(view)
        checkingSubject.onNext(false)
        if(view is SensorCheckActivityView) {
            stopSubject.onNext(false)
        }
    }

    /**
     * Reports whether startCheck has set checking on since the last view was emitted.
     */
    fun isCheckingActive() = checkingSubject.value!!


    /**
     * Emits `list[index]` for each counter value. For example, with a list of size 3, the values
     * 0, 1 and 2 emit checks, and 3 completes the stream through takeWhile.
     */
    fun convertToFlipper(list: List<IFunctionTest>) =
            stepCounter.takeWhile{it < list.size}.map {
                list[it]
            }

    /**
     * Resets the results and both counters before subscribing, so the BehaviorSubjects replay 0
     * rather than stale indices.
     */
    fun startCheck(enable: Boolean) {
        started = true

        resultsByStep.clear()

        stepCounter.onNext(0)
        stepIndexSubject.onNext(0)

        // Shows the fragment for each index on the main thread, starting with the replayed current
        // index.
        setDisposer(stepIndexSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            viewState.fragmentNum = it
            viewState.activityView?.showFragment(it)
        })

        // For each manager, fetches its first user properties and maps them to a check list
        // through checkpoint.
        setDisposer(Observable.just(CheckListSource()).switchMap { source ->
            connectionGatewayManagerObservable
                    .flatMap(firstManagerSingle)
                    .map(source.checkpoint(this))
        }
                .doOnNext {
                    // Keeps the latest check list.
                    steps = it
                }
                .flatMap(::convertToFlipper)
                .doOnNext {
                    // Publishes the new step with an empty result first, then stops the previous
                    // check before replacing it.
                    stepSubject.onNext(it)
                    resultSubject.onNext(TestResult(it.step, ""))
                    currentTest?.stop()
                    currentTest = it
                }
                .doFinally {
                    // Runs on completion, on error or on disposal, and marks the sequence as
                    // stopped.
                    stopSubject.onNext(true)
                }
                .switchMap(stepIdSelector)
                .doOnNext {
                    // Records the result under its step before it is republished.
                    resultsByStep[it.step] = it
                }
                .doOnComplete { }
                .subscribe(
                        {
                            resultSubject.onNext(it)
                        },
                        ErrorLogger
                ))

        // Set only after the check stream is subscribed.
        checkingSubject.onNext(true)

        setDisposer(resultSubject.observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Draws the result if a fragment is attached, and keeps it in viewState either
                    // way.
                    viewState.fragmentView?.showResult(it)
                    viewState.testResult = it
                }
                .onErrorResumeNext(NoOpSubscriber.zero)
                .subscribe())


        // Shows each step on the main thread with a 1-based number; stepCounter 0 is shown as step
        // 1.
        setDisposer(stepSubject
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { currentTest ->
                    viewState.fragmentView?.let { view ->
                        view.showStep(
                            currentTest.step,
                            stepCounter.value!!.plus(1),
                            currentTest.cleanup()
                        )
                    }
                    // Stored even when no fragment is attached.
                    viewState.currentTest = currentTest
                }
                .onErrorResumeNext(EmptyCompletable)
                .subscribe())
    }

}
