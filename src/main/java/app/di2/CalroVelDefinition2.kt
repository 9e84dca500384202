package app.di2

import app.call6.CallBaseController
import app.ui.base.SchedulerProvider
import app.usecase.ItemSearchUseCase
import qualifier.QualifierFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CalroVelDefinition2 : Function2<Scope, ParametersHolder, ItemSearchUseCase> {
    /**
     * Resolves the same "CalroVelBase" controller as CalroVelBaseDefinition. The qualifier must
     * match the one used at declaration.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ItemSearchUseCase {
        return ItemSearchUseCase(
            scope.get<SchedulerProvider>(),
            scope.get<CallBaseController>(QualifierFactory.named("CalroVelBase")),
        )
    }
}
