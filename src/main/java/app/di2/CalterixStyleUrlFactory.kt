/*
 * Builds a CalterixStyleUrlUseCaseImpl from the ConnectionManager and SchedulerProvider in the
 * scope. The concrete Impl type is constructed but returned only as Any.
 */
package app.di2

import app.ui.base.SchedulerProvider
import connection2.ConnectionManager
import calterix.CalterixStyleUrlUseCaseImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Koin `factory` definition for [CalterixStyleUrlUseCaseImpl]. */
object CalterixStyleUrlFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return CalterixStyleUrlUseCaseImpl(
            scope.c(ConnectionManager::class, null, null),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
