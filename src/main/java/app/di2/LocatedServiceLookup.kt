/*
 * Fetches the SpeechController through AppProvider.getComponent instead of the Koin scope; scope
 * and params are both ignored, so getComponent alone decides what is returned.
 */
package app.di2

import app.connection2.AppProvider
import app.speech.SpeechController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocatedServiceLookup : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        AppProvider.getComponent(SpeechController::class.java)
}
