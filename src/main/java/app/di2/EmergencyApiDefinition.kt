package app.di2

import app.emergency9.EmergencyApi
import app.emergency9.EmergencyManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition for [EmergencyApi]: the gateway's emergency manager, which takes no
 * dependencies.
 */
internal object EmergencyApiDefinition : (Scope, ParametersHolder) -> EmergencyApi {
    override fun invoke(scope: Scope, params: ParametersHolder): EmergencyApi = EmergencyManager()
}
