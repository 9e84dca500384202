/*
 * Builds a StatusMessageViewModel for Koin from six scope lookups, each matched by its constructor
 * parameter type, and returns it as Any.
 */
package app.di2

import app.chat.status.StatusMessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsViewModelFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return StatusMessageViewModel(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
