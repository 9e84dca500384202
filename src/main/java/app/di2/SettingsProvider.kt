/*
 * Returns a new SettingsStore on each invocation; neither the scope nor the parameters are read.
 */
package app.di2

import communication.shortcut.SettingsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [SettingsStore].
 */
internal object SettingsProvider : Function2<Scope, ParametersHolder, SettingsStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsStore = SettingsStore()
}
