/*
 * Builds a CommunicationPresetPresenter from one caller-supplied value and two container-resolved
 * services.
 */
package app.di2

import app.communication.preset.NotificationScheduler
import app.titles.PresetTitleBuilder
import presets.CommunicationPreset
import shortcut.communication.CommunicationPresetPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ParamServiceDefinition : Function2<Scope, ParametersHolder, CommunicationPresetPresenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): CommunicationPresetPresenter {
        // The CommunicationPreset comes from the injection parameters and is picked by type, so
        // the caller must pass one; NotificationScheduler and PresetTitleBuilder are resolved from
        // the scope.
        return CommunicationPresetPresenter(
            params.get<CommunicationPreset>(),
            scope.get<NotificationScheduler>(),
            scope.get<PresetTitleBuilder>(),
        )
    }
}
