package app.di2

import app.emergency10.EmergencyActiveUseCase
import app.emergency10.EmergencyStateUseCase
import app.emergency2.EmergencyController
import app.emergency2.TransmitController
import app.emergency4.DeferredEmergencyStore
import app.emergency5.EmergencyManager
import com.norvivex.flex.features.emergency.view.EmergencyRedViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import app.module.Module
import org.koin.core.qualifier.named

/**
 * Factories give a new use case or controller per lookup, so emergency state held inside one
 * instance is not seen by another.
 */
val utilityKoinModule: Module.() -> Unit = {

    factory<TransmitController> { TransmitControllerFactory().create(get(),  userSource = get()) }

    viewModel<EmergencyRedViewModel> { EmergencyViewModelFactory().create(get(named(LifecycleDefinitions.processLifecycle)), get(), emergencyActive = get(), userDataSource = get(), addressSettingsDataSource = get(), emergencyState = get(), syntheticVoiceSettings = get()) }

    factory<EmergencyManager> { ContactServiceFactory().create(appContext = get(), userDataSource = get(), scope = get(), latestApkDataSource = get(),
        settingsChanges = get(), emergencyBoot = get(), emergencyActive = get(), broadcastScanner = get(), processLifecycle = get(named(LifecycleDefinitions.processLifecycle))) }

    factory<EmergencyController> { EmergencyControllerFactory().create(emergencyActive = get(), emergencyState = get(), addressSettingsDataSource = get(), multiEmergencyDataSource = get(), buttonContact = get(), emergencyManager = get()) }

    factory<app.emergency.control.EmergencyController> { EmergencyControlFactory().create(get(named(KeysUtilityClass)), get(), businessOperatingState = get(), setEmergencyRed = get(), deferredEmergencyDataSource = get(), userDataSource2 = get(), buttonEmergency = get(named(KeysUtilityClass)), userSource = get(), currentOperatingState = get(), addressSettingsDataSource =get(), emergencyStoreGetMulti = get()) }

    factory<EmergencyActiveUseCase> { EmergencyActiveFactory().create(addressSettingsDataSource = get(), globalUtilities = get()) }

    factory<DeferredEmergencyStore> { DeferredEmergencyStoreFactory().create(get(named(KeysUtilityClass)), get()) }

    factory<EmergencyStateUseCase> { EmergencyStateFactory().create(emergencyStore = get(), emergencyActive = get()) }
}
