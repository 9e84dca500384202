package app.valviro

import app.issuedetails.EventCallback
import app.lifecycle.EmergencyEventListener
import app.lifecycle.LifecycleComponent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The lone-worker periodic check: while started, a PERIODIC_CHECK emergency event goes to
 * [eventListener] every [periodSec] seconds.
 */
class PeriodicCheckController(val eventListener: EmergencyEventListener, private val periodSec: Long) : LifecycleComponent() {

    private var timer: Disposable? = null

    override fun onStart() {
        if (periodSec > 0) {
            timer = Observable.interval(periodSec, TimeUnit.SECONDS).subscribe { EventCallback(this).accept(it) }
        }
    }

    override fun onStop() {
        timer?.dispose()
        timer = null
    }
}
