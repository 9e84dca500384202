/*
 * Returns a Single with the beacons from the repository. Params.enabled passes straight to
 * getAllBeacons, which decides how it is applied.
 */
package app.beacon.usecase

import app.beacon7.BeaconRepository
import app.ui.base.SchedulerProvider
import usecase.SingleUseCase

class GetAllFixedBeaconsUseCase(
    private val repository: BeaconRepository,
    schedulerProvider: SchedulerProvider
) : SingleUseCase<List<FixedBeaconWrapper>, GetAllFixedBeaconsUseCase.Params>(schedulerProvider) {

    override fun buildUseCaseSingle(params: Params) = repository.getAllBeacons(params.enabled)

    class Params(val enabled: Boolean)
}
