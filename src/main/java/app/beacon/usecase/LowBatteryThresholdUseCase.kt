/*
 * Emits the low battery threshold once at subscription, then again for each item observeChanges
 * emits for its key. Each emission rereads the setting.
 */
package app.beacon.usecase

import app.settings.AppPreferences
import app.ui.base.SchedulerProvider
import usecase.ObservableUseCase

class LowBatteryThresholdUseCase(
    val settings: AppPreferences,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<Any?, ObservableUseCase.Companion>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.Companion) =
        settings
            .observeChanges("pref_fixed_beacon_low_battery_threshold")
            .startWith(Unit)
            .map(LowBatteryTrigger(this))
}
