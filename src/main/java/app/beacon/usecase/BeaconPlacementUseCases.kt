/*
 * Bundles the eight beacon placement use cases into one value, so a caller can take them as a
 * single dependency; centerMapOnPositionUseCase holds a ConsumedBeaconUseCase.
 */
package app.beacon.usecase

data class BeaconPlacementUseCases(
    val getAllFixedBeaconsUseCase: GetAllFixedBeaconsUseCase,
    val saveFixedBeaconUseCase: SaveFixedBeaconUseCase,
    val pollBestSignalBeaconUseCase: PollBestSignalBeaconUseCase,
    val removeFixedFixedBeaconUseCase: RemoveFixedBeaconUseCase,
    val levelsProviderUseCase: LevelsProviderUseCase,
    val lowBatteryThresholdUseCase: LowBatteryThresholdUseCase,
    val daysAgoThresholdUseCase: DaysAgoThresholdUseCase,
    val centerMapOnPositionUseCase: ConsumedBeaconUseCase
)
