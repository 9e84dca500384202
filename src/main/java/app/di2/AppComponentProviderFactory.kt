/*
 * Builds an AppComponentProviderImpl with its no-argument constructor; neither the scope nor
 * parametersHolder is read.
 */
package app.di2

import app.startup2.AppComponentProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [AppComponentProviderImpl]. */
object AppComponentProviderFactory {

    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return AppComponentProviderImpl()
    }
}
