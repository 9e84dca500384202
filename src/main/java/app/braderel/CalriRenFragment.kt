/*
 * Shows the yellow-alarm screen and binds it to the presenter taken from each LwpManager emitted
 * on resume. The presenter's armState, timeLeft and result streams go through forwarders into
 * showStatus, onTimeUpdated and showError, on the main thread and tied to this view's lifecycle.
 * showStatus decides which control is tappable: the root starts the alarm, the clock restarts it,
 * and the stop button sends action 5. onPause resets the ConnectionMonitor and hands this view
 * back to the presenter through emitView.
 */
package app.braderel

import alarmstate.ViewState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import apierrors.HttpError
import apierrors.InvalidDataError
import app.emergency.view.StatusView
import app.emergency9.ConnectionMonitor
import app.feature.FeatureHelper
import app.log.AppLogger
import app.log.CrashLog
import app.lwp.LwpBaseFragment
import app.lwp.handlers.BindViewLabel
import app.lwp.handlers.BindViewStateHandler
import app.lwp.handlers.ErrorClassifier
import app.lwp.handlers.ErrorForwarder
import app.lwp.handlers.ErrorHandler2
import app.lwp.handlers.LwpManager
import app.lwp.handlers.PresenterStateForwarder
import app.lwp.handlers.TimerForwarder
import app.lwp.handlers.TimerHandler
import app.lwp.handlers.CalriRenPresenter
import app.setup.LoneWorkListener
import app.ui.actions.ActionClickListener
import app.wallpaper.TaggedConsumer
import app.util.makeInvisible
import app.util.makeVisible
import app.core.DebouncedClickListener
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.yellow_alarm.AlarmClockView
import failures.ConnectionError
import failures.ResultStateFactory
import schedulers.MainScheduler

class CalriRenFragment : LwpBaseFragment(), StatusView {

    companion object {
        val TAG = CalriRenFragment::class.java.simpleName
    }

    /**
     * Set in onCreateView and only reached through safe calls, so state updates before inflation
     * do nothing.
     */
    var rootLayout: ViewGroup? = null
    var stopButton: TextView? = null
    var descriptionText: TextView? = null
    var alarmClock: AlarmClockView? = null
    var alertText: TextView? = null

    /**
     * Null until the first LwpManager emission after resume; while null, onPause skips emitView.
     */
    var presenter: CalriRenPresenter? = null
    /**
     * Last error toast, kept so the next error can cancel it before showing its own.
     */
    var toast: Toast? = null

    /**
     * Supplies both the LwpManager stream and connection-state updates; reset on every pause,
     * before super.onPause().
     */
    val notifier = ConnectionMonitor()

    val stateHolder = FeatureHelper(CalriRenFeature::class.java)

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_yellow_alarm, viewGroup, false)
        rootLayout = inflate.findViewById(R.id.clCalriRenRoot)
        stopButton = inflate.findViewById(R.id.btnCalriRenStop)
        descriptionText = inflate.findViewById(R.id.tvCalriRenDescriptionText)
        alertText = inflate.findViewById(R.id.tvCalriRenAlertText)
        alarmClock = inflate.findViewById(R.id.viewCalriRenClock)
        return inflate
    }

    /**
     * The presenter is handed this view only after super.onPause(), and only once a presenter has
     * been received.
     */
    override fun onPause() {
        notifier.reset()
        stateHolder.signalResume()
        super.onPause()
        presenter?.emitView(this)
    }

    override fun onResume() {
        CrashLog.debug(TAG, "onResume() called")
        super.onResume()

        // Starts from DISARMED so only the root is tappable until armState first emits.
        showStatus(ViewState.DISARMED)

        // bind yellow alarm manager
        notifier.observeLwpManager()
            .map(LwpManager::calriRenPresenter)
            .doOnNext { presenter = it }
            .doOnNext { presenter ->
                AppLogger.verbose(BindViewLabel)

                // subscribe for state
                presenter.armState
                    .compose(presenter.bindToLifecycle2(this))
                    .distinctUntilChanged()
                    .observeOn(MainScheduler.mainThread())
                    .doOnNext(PresenterStateForwarder(this))
                    .onErrorReturnItem(ViewState.DISARMED)
                    .subscribe(BindViewStateHandler)

                // subscribe for timer changes
                presenter.timeLeft
                    .compose(presenter.bindToLifecycle2(this))
                    .observeOn(MainScheduler.mainThread())
                    .doOnNext(TimerForwarder(this))
                    .onErrorReturnItem(-1L)
                    .subscribe(TimerHandler)

                // subscribe for result changes
                presenter.result
                    .doOnNext(ErrorHandler2)
                    .compose(presenter.bindToLifecycle2(this))
                    .observeOn(MainScheduler.mainThread())
                    .doOnNext(ErrorForwarder(this))
                    .onErrorReturnItem(ResultStateFactory)
                    .subscribe(ErrorClassifier)


                // Root taps are debounced and call presenter.start(); showStatus makes the root
                // clickable only while DISARMED.
                rootLayout?.setOnClickListener(DebouncedClickListener(PresenterViewLambda(presenter)))
                // The stop button passes the presenter and code 5 to ActionClickListener; it is
                // visible only in REFRESHING and ARMED.
                stopButton?.setOnClickListener(ActionClickListener(presenter, 5))
                // The clock is clickable only while ARMED, so restart() is reachable only then.
                alarmClock?.setOnClickListener(PresenterClickListener(presenter))

            }
            .onErrorResumeNext(ErrorResumeFunction)
            .subscribe()

        // handle connections
        notifier.subscribeConnectionState(TaggedConsumer(this, 1))

        // The cast throws if the activity is not a LoneWorkListener.
        stateHolder.bindWhenNotReady(requireActivity() as LoneWorkListener)
    }

    /**
     * An error whose exception name is "NoException" just hides the alert text and shows no toast.
     */
    override fun showError(error: ConnectionError) {
        if (error.exceptionName() == "NoException") {
            alertText?.makeInvisible()
            return
        }

        // Cancelling first makes a new error replace the previous toast instead of queuing behind
        // it.
        toast?.cancel()

        // The toast text is chosen by error type: an HttpError whose response message is "Not
        // Found" gives "<yellow_error>: Not Found".
        val message = when (error) {
            is InvalidDataError -> {
                "${getString(R.string.yellow_error)}: ${error.details}"
            }
            is HttpError -> {
                "${getString(R.string.yellow_error)}: ${error.response.message()}"
            }
            else -> {
                getString(R.string.yellow_error)
            }
        }

        AppLogger.verbose { "onError $message" }

        // show the toast
        toast = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG)
        toast?.show()

        // show the text
        when(error.exceptionName()) {
            "ConnectionLostException" -> {
                // The alert text is chosen by exception name, independently of the type-based
                // toast message above.
                alertText?.setText(R.string.yellow_connection_error)
            }
            else -> {
                alertText?.setText(R.string.yellow_error)
            }
        }
        alertText?.makeVisible()
    }

    /**
     * Every state change hides the alert text, so an error message stays only until the next
     * state.
     */
    override fun showStatus(state: ViewState) {
        AppLogger.warning { "setState: state=$state" }
        alertText?.makeInvisible()
        when (state) {
            // Only the root is clickable here, so start() is the one action reachable.
            ViewState.DISARMED -> {
                stopButton?.makeInvisible()
                rootLayout?.isClickable = true
                alarmClock?.isClickable = false
                alarmClock?.setActive(false)
                descriptionText?.setText(R.string.yellow_start_description)
            }
            // Only the stop button is active; the clock shows as active with time -1 and cannot be
            // tapped.
            ViewState.REFRESHING -> {
                stopButton?.makeVisible()
                rootLayout?.isClickable = false
                alarmClock?.isClickable = false
                alarmClock?.setActive(true)
                alarmClock?.setTime(-1)
                descriptionText?.setText(R.string.yellow_timer_description)
            }
            // The clock becomes clickable, making restart() reachable, while the root no longer
            // starts the alarm.
            ViewState.ARMED -> {
                stopButton?.makeVisible()
                rootLayout?.isClickable = false
                alarmClock?.isClickable = true
                alarmClock?.setActive(true)
                descriptionText?.setText(R.string.yellow_timer_description)
            }
        }
    }

    /**
     * Each timeLeft value reaching the forwarder is passed to the clock unchanged.
     */
    override fun onTimeUpdated(time: Long) {
        AppLogger.warning { "tick: time=$time" }
        alarmClock?.setTime(time)
    }
}
