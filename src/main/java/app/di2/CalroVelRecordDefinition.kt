package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.call6.CallBaseController
import app.ui.base.SchedulerProvider
import app.usecase.IdListUseCase
import qualifier.QualifierFactory

/**
 * Factory for [IdListUseCase] backed by the FDX call controller.
 */
internal object CalroVelRecordDefinition : (Scope, ParametersHolder) -> IdListUseCase {
    /**
     * Shares the "CalroVelBase" qualified controller with CalroVelDefinition. Renaming that
     * qualifier means changing both definitions.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): IdListUseCase =
        IdListUseCase(
            scope.get<SchedulerProvider>(),
            scope.get<CallBaseController>(QualifierFactory.b("CalroVelBase"))
        )
}
