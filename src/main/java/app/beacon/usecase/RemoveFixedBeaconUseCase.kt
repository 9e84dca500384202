/*
 * Deletes a beacon from the repository as a Completable, naming it by id and level number.
 */
package app.beacon.usecase

import app.beacon7.BeaconRepository
import app.ui.base.SchedulerProvider
import usecase.CompletableUseCase

/**
 * Use Case for removing a fixed beacon from the repository
 */
class RemoveFixedBeaconUseCase(
    private val repository: BeaconRepository,
    schedulerProvider: SchedulerProvider
) : CompletableUseCase<RemoveFixedBeaconUseCase.Params>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: Params) =
        repository.removeBeacon(params.id, params.level)

    /**
     * Both fields go to removeBeacon. As a data class, two Params are equal when id and level
     * match.
     */
    data class Params(val id: String, val level: Int)
}
