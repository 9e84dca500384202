/*
 * Builds an AudioMuteUseCase for the dependency container; its only dependency, the
 * SchedulerProvider, is resolved from the calling scope.
 */
package app.di2

import app.audio.mute.AudioMuteUseCase
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AudioMuteUseCaseDefinition : Function2<Scope, ParametersHolder, AudioMuteUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): AudioMuteUseCase {
        return AudioMuteUseCase(scope.get<SchedulerProvider>())
    }
}
