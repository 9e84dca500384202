package app.beacon.usecase

import app.beacon.FixedBeacon
import app.beacon7.BeaconRepository
import app.ui.base.SchedulerProvider
import usecase.SingleUseCase

/**
 * Use Case that polls the repository for the beacon with the best signal
 */
class PollBestSignalBeaconUseCase(
    private val repository: BeaconRepository,
    schedulerProvider: SchedulerProvider
) : SingleUseCase<FixedBeacon, SingleUseCase.Companion>(schedulerProvider) {

    /**
     * Takes no parameters; the Companion object fills the required parameter slot, and the
     * repository picks the beacon.
     */
    override fun buildUseCaseSingle(params: SingleUseCase.Companion) = repository.pollBestBeacon()
}
