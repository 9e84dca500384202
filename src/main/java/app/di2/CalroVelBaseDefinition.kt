package app.di2

import app.call6.CallBaseController
import app.ui.base.SchedulerProvider
import app.usecase.ItemDetailUseCase
import qualifier.QualifierFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CalroVelBaseDefinition : Function2<Scope, ParametersHolder, ItemDetailUseCase> {
    /**
     * This shares the "CalroVelBase" controller with CalroVelDefinition2. The qualifier must match
     * the one the controller was declared with.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ItemDetailUseCase {
        return ItemDetailUseCase(
            scope.get<SchedulerProvider>(),
            scope.get<CallBaseController>(QualifierFactory.named("CalroVelBase")),
        )
    }
}
