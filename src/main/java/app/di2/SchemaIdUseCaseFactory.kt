/*
 * Creates a SchemaIdUseCase whose only dependency is the SchedulerProvider from the scope;
 * parametersHolder is not read.
 */
package app.di2

import app.schema.SchemaIdUseCase
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [SchemaIdUseCase]. */
object SchemaIdUseCaseFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return SchemaIdUseCase(scope.c(SchedulerProvider::class, null, null))
    }
}
