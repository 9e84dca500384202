package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.call6.CallBaseController
import app.ui.base.SchedulerProvider
import app.usecase.ListFetchUseCase
import qualifier.QualifierFactory

/**
 * Factory for [ListFetchUseCase] backed by the FDX call controller.
 */
internal object CalroVelDefinition : (Scope, ParametersHolder) -> ListFetchUseCase {
    /**
     * Uses the "CalroVelBase" qualified controller. CalroVelRecordDefinition resolves the same
     * qualifier, so both use cases share that definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ListFetchUseCase =
        ListFetchUseCase(
            scope.get<SchedulerProvider>(),
            scope.get<CallBaseController>(QualifierFactory.b("CalroVelBase"))
        )
}
