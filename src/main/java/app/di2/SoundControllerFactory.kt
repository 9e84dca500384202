/*
 * Wraps the scope's AudioControl in a new SoundController on each call; no caller-supplied
 * parameters are used.
 */
package app.di2

import app.chat.notify.SoundController
import app.sound.AudioControl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [SoundController]. */
object SoundControllerFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return SoundController(scope.c(AudioControl::class, null, null))
    }
}
