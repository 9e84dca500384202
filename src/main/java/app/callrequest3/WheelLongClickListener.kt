/*
 * Starts the long-press wheel. It ticks every 5 ms on the stateHolder UI scheduler and adds 2 to
 * binding.e's progress until that reaches 360. On completion it runs the priority action, and the
 * subscription is kept in wheelSubscription so it can be disposed.
 */
package app.callrequest3

import android.view.View
import app.log.AppLogger
import reactive.Observable
import beacon.scan.TaskRunnable
import java.util.concurrent.TimeUnit

class WheelLongClickListener(private val callRequestView: CallRequestView) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        AppLogger.verbose { "onClick" }
        val stopped = false
        // takeWhile runs before each increment. Starting from 0, 180 ticks of 2 reach 360 in about
        // 900 ms, and the next tick fails the check and completes the stream.
        callRequestView.wheelSubscription = Observable.interval(5, TimeUnit.MILLISECONDS)
                .observeOn(callRequestView.stateHolder.ui())
                .map { 2 }
                .takeWhile { !stopped && callRequestView.binding.e.progress < 360 }
                .doOnSubscribe {
                    callRequestView.binding.b.showNext()
                    callRequestView.binding.e.setProgress(0)
                }
                .doOnDispose(TaskRunnable(callRequestView, 1))
                .doOnTerminate(ShowPreviousRunnable(callRequestView))
                .doOnNext(callRequestView.binding.e::incrementProgress)
                .doOnComplete(DelayedActionRunnable(callRequestView, 0))  // priority change
                .subscribe()

        // Returning true consumes the long press.
        return true
    }


}
