/*
 * Returns either a ScanLogger or a LogLevels, both built from the same MapOverlayUseCase and
 * BeaconPlacementUseCases taken from scope; the declared return type is Any, so callers must cast.
 */
package app.di2

import app.beacon.usecase.BeaconPlacementUseCases
import app.beaconscan.LogLevels
import app.beaconscan.ScanLogger
import app.overlay.MapOverlayUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// The first parameter selects which implementation is created.
internal object ToggleViewModelFactory : Function2<Scope, ParametersHolder, Any> {
  override fun invoke(scope: Scope, params: ParametersHolder): Any {
    // A value other than a Boolean in slot 0 makes this cast throw before any dependency is
    // requested.
    val enabled = params.a(0, Boolean::class) as Boolean
    // true yields ScanLogger and false yields LogLevels; both constructors take the overlay use
    // case first.
    if (enabled) {
      val overlayUseCase = scope.c(MapOverlayUseCase::class, null, null)
      val useCases = scope.c(BeaconPlacementUseCases::class, null, null)
      return ScanLogger(overlayUseCase, useCases)
    } else {
      val overlayUseCase = scope.c(MapOverlayUseCase::class, null, null)
      val useCases = scope.c(BeaconPlacementUseCases::class, null, null)
      return LogLevels(overlayUseCase, useCases)
    }
  }
}
