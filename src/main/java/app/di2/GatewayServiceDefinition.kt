/*
 * Builds a SensorCheckPresenter from what EmergencyApi.observeUser() returns, called once at
 * construction; the presenter gets that result, never the EmergencyApi itself.
 */
package app.di2

import app.emergency9.EmergencyApi
import app.profilestate.SensorCheckPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GatewayServiceDefinition : Function2<Scope, ParametersHolder, SensorCheckPresenter> {
    override fun invoke(scope: Scope, params: ParametersHolder) = SensorCheckPresenter(
        scope.get<EmergencyApi>().observeUser(),
    )
}
