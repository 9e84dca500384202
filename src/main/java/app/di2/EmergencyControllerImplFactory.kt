package app.di2

import app.navigation.Navigator
import app.users.UserSource
import emergency.control.EmergencyControllerImpl

/**
 * Needs only Navigator and UserSource; params is unused and the trailing comma is harmless.
 */
internal object EmergencyControllerImplFactory : Function2<yr.b_2, vr.a_2, EmergencyControllerImpl> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): EmergencyControllerImpl {
    val navigator = scope.c(Navigator::class, null, null) as Navigator
    val userSource = scope.c(UserSource::class, null, null) as UserSource
    return EmergencyControllerImpl(navigator, userSource,)
  }
}
