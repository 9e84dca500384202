/*
 * Builds a SetConfigUseCase for Koin from three dependencies that the scope resolves by their
 * parameter types.
 */
package app.di2

import app.sync.SetConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object VoiceServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return SetConfigUseCase(p1.get(), p1.get(), p1.get())
    }
}
