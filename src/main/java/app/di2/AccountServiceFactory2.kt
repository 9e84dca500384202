package app.di2

import emergencydata.EmergencyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates an `EmergencyRepository` backed by the `EmergencyApi` resolved in the given scope.
 */
object AccountServiceFactory2 : (Scope, ParametersHolder) -> Any {
    /**
     * Each call creates a new EmergencyRepository, and params is not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        EmergencyRepository(scope.c())
}
