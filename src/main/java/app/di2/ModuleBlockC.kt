/*
 * Registers the beacon placement components with a Module when this object is invoked as a
 * (Module) -> Unit function. Each of the twenty entries follows the same steps. It takes options
 * from module.createConfig(false) and builds a BeanDefinition from module.store, a class key, a
 * definition object and a numeric kind. It then queues that definition in module.pending with
 * Definitions.addDefinition. The entries share nothing except the reused beanDefinition variable,
 * which the two setIsViewModel calls read right after the last two additions.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import beacon3.BeaconRepository
import beacon.scan.BeaconScanner
import beacons.IndoorBeaconSource
import app.beacon7.LevelRepository
import app.beacon7.BeaconRepository as LevelBeaconRepository
import beacon.placement.PlacementConstants
import app.beacon3.BeaconPlacementViewModel
import beacon.scan.BluetoothBeaconScanner as ScanBeaconScanner
import app.beacon.usecase.BeaconPlacementUseCases
import app.beacon.usecase.ConsumedBeaconUseCase
import app.beacon.usecase.DaysAgoThresholdUseCase
import app.beacon.usecase.GetAllFixedBeaconsUseCase
import app.beacon.usecase.LevelsProviderUseCase
import app.beacon.usecase.LowBatteryThresholdUseCase
import app.beacon.usecase.PollBestSignalBeaconUseCase
import app.beacon.usecase.RemoveFixedBeaconUseCase
import app.beacon.usecase.SaveFixedBeaconUseCase
import app.overlay.MapOverlayUseCase
import app.definition.BeanDefinition
import org.koin.android.viewmodel.dsl.setIsViewModel
import scanner.provider.BestBeaconSource
import scanner.provider.ScannerProvider

/**
 * Implemented as a stateless function object, so a caller can pass ModuleBlockC wherever a
 * (Module) -> Unit is expected. Invoking it again builds every definition anew and hands each one
 * to addDefinition a second time.
 */
object ModuleBlockC : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Declared once and reassigned for every entry. A call on it reaches only the newest
        // definition, so a setIsViewModel call must directly follow the addDefinition it belongs
        // to.
        var beanDefinition: BeanDefinition<*>
        // Every entry in this block passes false to createConfig, and each definition is given the
        // result of its own call rather than one result shared across entries.
        var options = module.createConfig(false)
        // Apart from the class key, the definition object and the kind number, every
        // BeanDefinition here gets the same arguments: module.store, a null third argument and an
        // empty list.
        beanDefinition = BeanDefinition(module.store, BeaconRepository::class, null, BeaconRepositoryDefinition, 1, emptyList(), options)
        // addDefinition queues into module.pending, and nothing here reads that list back, so
        // entries are queued in the order these calls appear.
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        // The class key is beacon.scan.BluetoothBeaconScanner under the alias ScanBeaconScanner.
        // It is a different class from the beacon.scan.BeaconScanner key registered further down.
        beanDefinition = BeanDefinition(module.store, ScanBeaconScanner::class, null, ContactRepositoryProvider, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, ScannerProvider::class, null, AudioServiceProvider, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, BestBeaconSource::class, null, UserStateDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        // LevelBeaconRepository is app.beacon7.BeaconRepository, a different class from the
        // beacon3.BeaconRepository registered first, so the two entries are kept under separate
        // class keys.
        beanDefinition = BeanDefinition(module.store, LevelBeaconRepository::class, null, PairServiceDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, BeaconScanner::class, null, BeaconScannerDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, LevelRepository::class, null, LevelRepositoryDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        // This entry and the next pass a bound reference to a createInstance method, where the
        // other entries pass the definition object itself.
        beanDefinition = BeanDefinition(module.store, GetAllFixedBeaconsUseCase::class, null, GetAllFixedBeaconsFactory::createInstance, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, SaveFixedBeaconUseCase::class, null, SaveFixedBeaconFactory::createInstance, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, PollBestSignalBeaconUseCase::class, null, PollBestSignalBeaconUseCaseDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, RemoveFixedBeaconUseCase::class, null, RemoveFixedBeaconUseCaseDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, LevelsProviderUseCase::class, null, LevelsProviderUseCaseDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, MapOverlayUseCase::class, null, MapOverlayUseCaseDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, IndoorBeaconSource::class, null, IndoorBeaconSourceFactory, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, LowBatteryThresholdUseCase::class, null, LowBatteryThresholdUseCaseDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, DaysAgoThresholdUseCase::class, null, DaysAgoThresholdUseCaseDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, ConsumedBeaconUseCase::class, null, ConsumedBeaconUseCaseDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, BeaconPlacementUseCases::class, null, BeaconPlacementUseCasesFactory, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        // The first eighteen entries use kind 1. This entry and the BeaconPlacementViewModel entry
        // below use kind 2.
        beanDefinition = BeanDefinition(module.store, PlacementConstants::class, null, PlacementConstantsDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        beanDefinition.setIsViewModel()
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, BeaconPlacementViewModel::class, null, BeaconPlacementViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        // Flags the BeaconPlacementViewModel definition, the last one created, as the final step
        // before invoke returns.
        beanDefinition.setIsViewModel()
    }
}
