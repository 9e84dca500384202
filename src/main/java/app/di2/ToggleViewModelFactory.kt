package app.di2

import app.beacon.usecase.BeaconPlacementUseCases
import app.beaconscan.LogLevels
import app.beaconscan.ScanLogger
import app.overlay.MapOverlayUseCase

// The first parameter selects which implementation is created.
internal object ToggleViewModelFactory : Function2<yr.b_2, vr.a_2, Any> {
  /**
   * Both branches read the same two dependencies, so only the returned type differs; callers must
   * cast the result.
   */
  override fun invoke(scope: yr.b_2, params: vr.a_2): Any {
    // Index 0 must hold a Boolean: true gives ScanLogger, false gives LogLevels.
    val enabled = params.a(0, Boolean::class) as Boolean
    if (enabled) {
      val overlayUseCase = scope.c(MapOverlayUseCase::class, null, null) as MapOverlayUseCase
      val useCases = scope.c(BeaconPlacementUseCases::class, null, null) as BeaconPlacementUseCases
      return ScanLogger(overlayUseCase, useCases)
    } else {
      val overlayUseCase = scope.c(MapOverlayUseCase::class, null, null) as MapOverlayUseCase
      val useCases = scope.c(BeaconPlacementUseCases::class, null, null) as BeaconPlacementUseCases
      return LogLevels(overlayUseCase, useCases)
    }
  }
}
