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

    // The emergency feature (app.emergency11) injects the manager by its class.
    factory<app.emergency2.EmergencyManager> { EmergencyManagerFactory(this, it) }

    // The users an emergency calls: one list that the feature and its manager share.
    single<app.callconfig.CallConfig> { app.callconfig.CallConfig() }

    // The current user with its channel, as the emergency screens read it (UserChannelSource over the user repository).
    factory { com.norvivex.flex.service.model.UserMapper() }
    factory<app.repository.UserRepository> { get<app.repository.UserSource>() as app.repository.UserRepository }
    factory<app.users.UserSource> { ConfigAwareFactory(this, it) as app.users.UserSource }

    factory<emergency.control.EmergencyController> { EmergencyControllerImplFactory(this, it) }

    factory<EmergencyActiveUseCase> { EmergencyActiveUseCase(get()) }

    factory<DeferredEmergencyStore> { SharedPrefsDeferredEmergencyStore(get()) }

    factory<EmergencyStateUseCase> { EmergencyStateUseCase(get()) }
}
