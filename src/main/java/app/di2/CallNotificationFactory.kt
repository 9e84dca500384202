package app.di2

import app.call6.CallManager3
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for creating instances of CallManager3.
 * It resolves, in this order:
 * - CallSettings
 * - CallConfig
 * - a further call dependency
 * - the call notification repository, qualified with `CalroVelNotificationRepository`.
 */
class CallNotificationFactory : (Scope, ParametersHolder) -> Any {
    /**
     * invoke reads no instance state, so every CallNotificationFactory instance produces the same
     * wiring, and params is unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return CallManager3(
            scope.c(),
            scope.c(),
            scope.c(),
            scope.get(g4.KoinQualifiers.b("CalroVelNotificationRepository"))
        )
    }
}
