/*
 * Wraps the resources property of the scope.b() value in a new ResourceManager, reading that
 * property each time invoke runs.
 */
package app.di2

import org.koin.android.ext.koin.b
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resources.ResourceManager

object ResourcesProvider : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        ResourceManager(scope.b().resources)
}
