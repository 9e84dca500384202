package app.di2

import app.emergency2.AudioTransmitController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates an AudioTransmitController from the AudioControl and the CallServiceContract
 * resolved in the given scope.
 */
object PairServiceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * The return type is inferred as AudioTransmitController, which still satisfies the Any of the
     * function type.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) =
        AudioTransmitController(scope.c(), scope.c())
}
