/*
 * Builds a CallPresenter whose only dependency is the scope's AudioMuteUseCase.
 */
package app.di2

import app.audio.mute.AudioMuteUseCase
import app.call7.CallPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [CallPresenter].
 */
internal object PushServiceProvider : Function2<Scope, ParametersHolder, CallPresenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallPresenter {
        // Same unqualified AudioMuteUseCase lookup as PtvCallFactory uses; it throws if none is
        // declared.
        val audioMuteUseCase = scope.get<AudioMuteUseCase>(AudioMuteUseCase::class, null, null)
        return CallPresenter(audioMuteUseCase)
    }
}
