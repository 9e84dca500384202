/*
 * Emits the last-seen days threshold once at subscription, then again for each item observeChanges
 * emits for its key. startWith(Unit) supplies the first emission, and each emission rereads
 * settings.
 */
package app.beacon.usecase

import app.settings.AppPreferences
import app.ui.base.SchedulerProvider
import usecase.ObservableUseCase

class DaysAgoThresholdUseCase(
    val settings: AppPreferences,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<Any?, ObservableUseCase.Companion>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.Companion) =
        settings
            .observeChanges("pref_fixed_beacon_last_seen_days_threshold")
            .startWith(Unit)
            .map(DaysAgoThresholdMapper(this))
}
