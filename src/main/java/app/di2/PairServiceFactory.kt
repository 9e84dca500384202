package app.di2

import app.emergency2.AudioTransmitController

/**
 * Creates an AudioTransmitController from the AudioControl and the CallServiceContract
 * resolved in the given scope.
 */
object PairServiceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * The return type is inferred as AudioTransmitController, which still satisfies the Any of the
     * function type.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2) =
        AudioTransmitController(scope.c(), scope.c())
}
