package app.di2

import android.content.Context
import app.beacon.usecase.ConsumedBeaconUseCase
import app.beacon.usecase.DaysAgoThresholdUseCase
import app.beacon.usecase.LevelsProviderUseCase
import app.beacon.usecase.LowBatteryThresholdUseCase
import app.beacon.usecase.PollBestSignalBeaconUseCase
import app.beacon.usecase.RemoveFixedBeaconUseCase
import app.beacon3.BeaconPlacementViewModel
import app.beacon7.CachedLevelRepository
import app.beacon7.LevelRepository
import app.beaconimport.ImportBeaconsUseCase
import app.emergency9.EmergencyApi
import app.overlay.MapOverlayUseCase
import app.settings.AppPreferences
import app.ui.base.SchedulerProvider
import beacon.placement.PlacementConstants
import beacon.scan.BeaconScanner
import beacon.scan.ProximityScanner
import beacon.scan.ScanSettings2
import beacon3.BeaconRepository
import beacon3.BeaconRepositoryImpl
import filetransfer.FileTransferApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// The beacon placement graph of ModuleBlockC (the ones that stand under other names are pointed at there).

/** The gateway's fixed beacons, stored with the server id current when each is sent. */
object BeaconRepositoryDefinition : Function2<Scope, ParametersHolder, BeaconRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): BeaconRepository =
        BeaconRepositoryImpl(scope.get<EmergencyApi>()) { ServerIdProvider().toInt() }
}

/** The iBeacon scanner, as ScannerProviderImpl builds it for that filter. */
object BeaconScannerDefinition : Function2<Scope, ParametersHolder, BeaconScanner> {
    override fun invoke(scope: Scope, params: ParametersHolder): BeaconScanner =
        ProximityScanner(scope.get<Context>(), scope.get<AppPreferences>(), ScanSettings2())
}

object LevelRepositoryDefinition : Function2<Scope, ParametersHolder, LevelRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): LevelRepository = CachedLevelRepository(scope.get())
}

object PollBestSignalBeaconUseCaseDefinition : Function2<Scope, ParametersHolder, PollBestSignalBeaconUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder) = PollBestSignalBeaconUseCase(scope.get(), scope.get<SchedulerProvider>())
}

object RemoveFixedBeaconUseCaseDefinition : Function2<Scope, ParametersHolder, RemoveFixedBeaconUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder) = RemoveFixedBeaconUseCase(scope.get(), scope.get<SchedulerProvider>())
}

object LevelsProviderUseCaseDefinition : Function2<Scope, ParametersHolder, LevelsProviderUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LevelsProviderUseCase(scope.get(), scope.get<SchedulerProvider>())
}

/** The overlay files come over the file transfer; the other arguments keep their defaults. */
object MapOverlayUseCaseDefinition : Function2<Scope, ParametersHolder, MapOverlayUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder) = MapOverlayUseCase(scope.get<FileTransferApi>())
}

object LowBatteryThresholdUseCaseDefinition : Function2<Scope, ParametersHolder, LowBatteryThresholdUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LowBatteryThresholdUseCase(scope.get<AppPreferences>(), scope.get<SchedulerProvider>())
}

object DaysAgoThresholdUseCaseDefinition : Function2<Scope, ParametersHolder, DaysAgoThresholdUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder) = DaysAgoThresholdUseCase(scope.get<AppPreferences>(), scope.get<SchedulerProvider>())
}

object ConsumedBeaconUseCaseDefinition : Function2<Scope, ParametersHolder, ConsumedBeaconUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder) = ConsumedBeaconUseCase(scope.get<SchedulerProvider>())
}

/** The placement screen's "no beacon" holder is a single object. */
object PlacementConstantsDefinition : Function2<Scope, ParametersHolder, PlacementConstants> {
    override fun invoke(scope: Scope, params: ParametersHolder) = PlacementConstants
}

object BeaconPlacementViewModelDefinition : Function2<Scope, ParametersHolder, BeaconPlacementViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        BeaconPlacementViewModel(scope.get(), scope.get(), ImportBeaconsUseCase(scope.get<Context>(), scope.get(), scope.get<SchedulerProvider>()))
}
