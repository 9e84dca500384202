/*
 * Supplies a fresh DeviceState with no dependencies.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mappers.DeviceState

/**
 * Factory creating a new [DeviceState].
 */
internal object SimpleStateDefinition : (Scope, ParametersHolder) -> DeviceState {
    /**
     * Scope and parameters are ignored; each invocation constructs a new instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DeviceState = DeviceState()
}
