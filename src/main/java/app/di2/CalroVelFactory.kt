/*
 * Builds a PagedListUseCase from a SchedulerProvider and a CallBaseController looked up with the
 * qualifier from g4.b("CalroVelBase"). parametersHolder is never read.
 */
package app.di2

import app.ui.base.SchedulerProvider
import app.usecase.PagedListUseCase
import app.call6.CallBaseController
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Koin `factory` definition for [PagedListUseCase]. */
object CalroVelFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return PagedListUseCase(
            scope.c(SchedulerProvider::class, null, null),
            scope.c(CallBaseController::class, g4.b("CalroVelBase"), null),
        )
    }
}
