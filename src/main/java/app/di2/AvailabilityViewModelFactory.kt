/*
 * Creates an AvailabilityViewModel from the UserSource taken from the scope; the result is typed
 * Any, so the caller must cast it.
 */
package app.di2

import app.ptt5.AvailabilityViewModel
import app.users.UserSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [AvailabilityViewModel]. */
object AvailabilityViewModelFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return AvailabilityViewModel(
            scope.c(UserSource::class, null, null),
        )
    }
}
