/*
 * Supplies a new LwpSettingsViewModel, which needs no dependencies.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.lwp.LwpSettingsViewModel

/**
 * View-model definition for [LwpSettingsViewModel].
 */
internal object EmptyViewModelDefinition : (Scope, ParametersHolder) -> LwpSettingsViewModel {
    /**
     * Neither scope nor params is used; the view model is constructed with no arguments.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LwpSettingsViewModel =
        LwpSettingsViewModel()
}
