package app.beaconscan

import app.beacon.usecase.BeaconPlacementUseCases
import app.overlay.MapOverlayUseCase

/** What ToggleViewModelFactory makes when its flag is set; nothing calls a member of it. */
class ScanLogger(val overlayUseCase: MapOverlayUseCase, val useCases: BeaconPlacementUseCases)

/** What ToggleViewModelFactory makes when its flag is clear; nothing calls a member of it. */
class LogLevels(val overlayUseCase: MapOverlayUseCase, val useCases: BeaconPlacementUseCases)
