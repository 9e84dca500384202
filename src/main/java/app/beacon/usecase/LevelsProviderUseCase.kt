/*
 * Loads the stored levels. For overlay requests, it then adds the levels named in the overlay
 * through LevelsFromOverlayMapper. That mapper reaches back into this instance's repository for
 * each name lookup, so both steps read the same LevelRepository.
 */
package app.beacon.usecase

import app.beacon.FixedBeaconLevelWrapper
import app.beacon7.LevelRepository
import app.log.AppLogger
import app.ui.base.SchedulerProvider
import io.reactivex.Single
import usecase.SingleUseCase

class LevelsProviderUseCase(
    val repository: LevelRepository,
    schedulerProvider: SchedulerProvider
) : SingleUseCase<List<FixedBeaconLevelWrapper>, LevelsProviderUseCase.Params>(schedulerProvider) {

    override fun buildUseCaseSingle(params: Params): Single<List<FixedBeaconLevelWrapper>> {
        AppLogger.v(LevelsParamsLogger(params))
        AppLogger.w(ExistingLevelsTag)
        return repository
            .getLevels()
            .flatMap(LevelsFromOverlayMapper(params, this))
    }

    data class Params(
        val createFromOverlay: Boolean = false,
        val overlay: String = ""
    ) {

        /**
         * Giving only an overlay turns overlay creation on. The defaults leave it off, with an
         * empty overlay.
         */
        constructor(overlay: String) : this(true, overlay)
    }
}
