package app.di2

import app.emergency10.EmergencyActiveUseCase
import app.emergency10.EmergencyStateUseCase
import app.emergency2.EmergencyController
import app.emergency2.TransmitController
import app.emergency4.DeferredEmergencyStore
import app.emergency4.SharedPrefsDeferredEmergencyStore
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

    factory<TransmitController> { PairServiceFactory(this, it) as TransmitController }

    viewModel<EmergencyRedViewModel> { EmergencyViewModelFactory(this, it) as EmergencyRedViewModel }

    factory<EmergencyManager> { ContactServiceFactory(this, it) as EmergencyManager }

    factory<EmergencyController> { EmergencyManagerFactory(this, it) }

    factory<emergency.control.EmergencyController> { EmergencyControllerImplFactory(this, it) }

    factory<EmergencyActiveUseCase> { EmergencyActiveUseCase(get()) }

    factory<DeferredEmergencyStore> { SharedPrefsDeferredEmergencyStore(get()) }

    factory<EmergencyStateUseCase> { EmergencyStateUseCase(get()) }
}
