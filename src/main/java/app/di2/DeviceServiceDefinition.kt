/*
 * Builds a LoadFileUseCase from two scope-resolved dependencies, the SchedulerProvider and the
 * ImageFileController, both of which must be registered when this runs.
 */
package app.di2

import app.chat4.LoadFileUseCase
import app.storage.ImageFileController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeviceServiceDefinition : Function2<Scope, ParametersHolder, LoadFileUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): LoadFileUseCase {
        return LoadFileUseCase(scope.get<SchedulerProvider>(), scope.get<ImageFileController>())
    }
}
