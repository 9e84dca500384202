/*
 * Builds an EmergencyControllerImpl from the Navigator and UserSource that scope.c returns for
 * those classes, passed positionally in that order; params is not read.
 */
package app.di2

import app.navigation.Navigator
import app.users.UserSource
import emergency.control.EmergencyControllerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmergencyControllerImplFactory : Function2<Scope, ParametersHolder, EmergencyControllerImpl> {
  override fun invoke(scope: Scope, params: ParametersHolder): EmergencyControllerImpl {
    val navigator = scope.c(Navigator::class, null, null)
    val userSource = scope.c(UserSource::class, null, null)
    return EmergencyControllerImpl(navigator, userSource,)
  }
}
