/*
 * Assembles BeaconPlacementUseCases from the values scope.c returns for eight use-case classes and
 * does not read params. The values are fetched top to bottom and passed to the constructor
 * positionally in that same order, so adding, removing or reordering a constructor parameter needs
 * the matching change both in the fetches and in the argument list.
 */
package app.di2

import app.beacon.usecase.BeaconPlacementUseCases
import app.beacon.usecase.ConsumedBeaconUseCase
import app.beacon.usecase.DaysAgoThresholdUseCase
import app.beacon.usecase.GetAllFixedBeaconsUseCase
import app.beacon.usecase.LevelsProviderUseCase
import app.beacon.usecase.LowBatteryThresholdUseCase
import app.beacon.usecase.PollBestSignalBeaconUseCase
import app.beacon.usecase.RemoveFixedBeaconUseCase
import app.beacon.usecase.SaveFixedBeaconUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BeaconPlacementUseCasesFactory : Function2<Scope, ParametersHolder, BeaconPlacementUseCases> {
  override fun invoke(scope: Scope, params: ParametersHolder): BeaconPlacementUseCases {
    // Each lookup throws if scope has no such definition, so the first absent use case stops
    // the build.
    val getAllFixedBeacons = scope.c(GetAllFixedBeaconsUseCase::class, null, null)
    val saveFixedBeacon = scope.c(SaveFixedBeaconUseCase::class, null, null)
    val pollBestSignalBeacon = scope.c(PollBestSignalBeaconUseCase::class, null, null)
    val removeFixedBeacon = scope.c(RemoveFixedBeaconUseCase::class, null, null)
    val levelsProvider = scope.c(LevelsProviderUseCase::class, null, null)
    val lowBatteryThreshold = scope.c(LowBatteryThresholdUseCase::class, null, null)
    val daysAgoThreshold = scope.c(DaysAgoThresholdUseCase::class, null, null)
    val consumedBeacon = scope.c(ConsumedBeaconUseCase::class, null, null)
    // Each argument has its own use-case type, so a mismatch with the constructor's order fails at
    // compile time rather than silently swapping dependencies.
    return BeaconPlacementUseCases(getAllFixedBeacons, saveFixedBeacon, pollBestSignalBeacon, removeFixedBeacon, levelsProvider, lowBatteryThreshold, daysAgoThreshold, consumedBeacon,)
  }
}
