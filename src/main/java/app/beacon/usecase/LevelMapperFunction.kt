/*
 * Looks up one level by name and logs the name first. A failed lookup becomes an empty stream
 * through EmptyOnError, so that name is dropped.
 */
package app.beacon.usecase

import app.beacon.FixedBeaconLevelWrapper
import app.log.AppLogger
import io.reactivex.Observable

class LevelMapperFunction(
    private val levelsProvider: LevelsProviderUseCase
) : (String) -> Observable<FixedBeaconLevelWrapper> {

    override fun invoke(levelName: String) = run {
        AppLogger.w(LevelMapperLogger(levelName))
        levelsProvider
            .repository
            .getLevel(levelName)
            .toObservable()
            .onErrorResumeNext(EmptyOnError)
    }
}
