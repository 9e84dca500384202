/*
 * Assembles a PtvCallManager from a call controller and a call data repository selected by
 * PTV-call qualifiers, plus the unqualified call config, scheduler provider and emergency state
 * use case.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.calldata.CallConfig
import app.calldata.CallDataRepository
import app.call6.CallBaseController
import app.emergency10.EmergencyStateUseCase
import app.ui.base.SchedulerProvider
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import qualifier.QualifierFactory

/**
 * Factory for [PtvCallManager] using the PTV-call qualified interactor and repository.
 */
internal object PtvCallManagerDefinition : (Scope, ParametersHolder) -> PtvCallManager {
    /**
     * CallBaseController is also resolved under the CalroVelBase qualifier elsewhere in this
     * package, so the qualifier name alone decides which controller is injected here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PtvCallManager =
        PtvCallManager(
            scope.get<CallBaseController>(QualifierFactory.b("PtvCallInteractor")),
            scope.get<CallDataRepository>(QualifierFactory.b("PtvCallDataRepository")),
            scope.get<CallConfig>(),
            scope.get<SchedulerProvider>(),
            scope.get<EmergencyStateUseCase>()
        )
}
