package app.beacon.usecase

import app.beacon.FixedBeacon
import app.beacon7.BeaconRepository
import app.ui.base.SchedulerProvider
import usecase.CompletableUseCase

/**
 * Use Case for saving a fixed beacon to the repository
 */
class SaveFixedBeaconUseCase(
    private val repository: BeaconRepository,
    schedulerProvider: SchedulerProvider
) : CompletableUseCase<FixedBeacon>(schedulerProvider) {

    /**
     * The beacon itself is the parameter and is passed unchanged to repository.saveBeacon.
     */
    override fun buildUseCaseCompletable(beacon: FixedBeacon) = repository.saveBeacon(beacon)
}
