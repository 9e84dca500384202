/*
 * Creates an EmptyService with no dependencies, ignoring both the scope and the supplied
 * parameters.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [EmptyService]. */
object EmptyServiceFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return EmptyService()
    }
}
