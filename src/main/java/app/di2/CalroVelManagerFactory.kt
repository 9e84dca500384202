/*
 * Builds a CalroVelManager from five scope lookups. A call controller and a call data repository
 * are chosen by string qualifiers, then call config, scheduler provider and emergency state use
 * case are resolved unqualified. All five go to the constructor in resolution order.
 */
package app.di2

import app.call6.CallBaseController
import app.emergency10.EmergencyStateUseCase
import app.ui.base.SchedulerProvider
import calldata.CallConfig
import calldata.CallDataRepository
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [CalroVelManager].
 */
internal object CalroVelManagerFactory : Function2<Scope, ParametersHolder, CalroVelManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): CalroVelManager {
        // The controller and data repository are resolved by the "CalroVelInteractor" and
        // "CalroVelDataRepository" qualifiers. These strings must match their declarations, or
        // resolution fails.
        val callBaseController = scope.get<CallBaseController>(CallBaseController::class, named("CalroVelInteractor"), null)
        val callDataRepository = scope.get<CallDataRepository>(CallDataRepository::class, named("CalroVelDataRepository"), null)
        // The remaining three lookups use the default, unqualified definitions of their types.
        val callConfig = scope.get<CallConfig>(CallConfig::class, null, null)
        val schedulerProvider = scope.get<SchedulerProvider>(SchedulerProvider::class, null, null)
        // The emergency state use case is resolved last, so if its definition is missing the four
        // earlier lookups have already run before the exception.
        val emergencyStateUseCase = scope.get<EmergencyStateUseCase>(EmergencyStateUseCase::class, null, null)
        return CalroVelManager(callBaseController, callDataRepository, callConfig, schedulerProvider, emergencyStateUseCase)
    }
}
