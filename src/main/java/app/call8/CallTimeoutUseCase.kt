/*
 * Schedules a delayed reload of unread call journal entries: after the given number of seconds on
 * the computation scheduler, it runs CallEndAction through the call state feature helper.
 */
package app.call8

import app.feature.FeatureHelper
import app.missedcalls.notifications.CallState
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import usecase.CompletableUseCase
import java.util.Objects
import java.util.concurrent.TimeUnit

class CallTimeoutUseCase(private val schedulerProvider: SchedulerProvider) : CompletableUseCase<CallTimeoutUseCase.ShowUnreadNotificationsParams>(schedulerProvider) {
    val callStates: FeatureHelper<CallState> = FeatureHelper(CallState::class.java)

    public override fun buildUseCaseCompletable(params: ShowUnreadNotificationsParams): Completable {
        val unit = TimeUnit.SECONDS
        val scheduler = schedulerProvider.computation()
        // Both checks fail fast with a NullPointerException before the timer is built.
        Objects.requireNonNull(unit, "unit is null")
        Objects.requireNonNull(scheduler, "scheduler is null")
        // Waits for the timeout, then lets the call state reload its unread entries
        return Completable.timer(params.timeoutSeconds, unit, scheduler)
                .doOnComplete { callStates.whenEnabled(CallEndAction) }
    }

    /**
     * The delay defaults to three seconds; the timer always reads it as seconds.
     */
    class ShowUnreadNotificationsParams(val timeoutSeconds: Long = 3L)
}
