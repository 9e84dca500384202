package app.valviro

import app.issuedetails.EventCallback
import app.lifecycle.EmergencyEventListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The lone-worker periodic check: once armed, a PERIODIC_CHECK emergency event goes to
 * [eventListener] every [periodSec] seconds until it is stopped.
 */
class PeriodicCheckController(val eventListener: EmergencyEventListener, private val periodSec: Long) {

    private var timer: Disposable? = null

    fun start() {
        stop()
        if (periodSec > 0) {
            timer = Observable.interval(periodSec, TimeUnit.SECONDS).subscribe(EventCallback(this))
        }
    }

    fun stop() {
        timer?.dispose()
        timer = null
    }
}
