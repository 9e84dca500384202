/*
 * Builds a CallActionsController from the SchedulerProvider and the CallBaseController registered
 * under the "PtvCallBase" name.
 */
package app.di2

import app.call6.CallActionsController
import app.call6.CallBaseController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

class PtvCallBaseDefinition : Function2<Scope, ParametersHolder, CallActionsController> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallActionsController {
        // The StringQualifier text must match the CallBaseController's declared name exactly; a
        // different name, or a registration without a name, makes this resolution fail.
        return CallActionsController(
            scope.get<SchedulerProvider>(),
            scope.get<CallBaseController>(StringQualifier("PtvCallBase")),
        )
    }
}
