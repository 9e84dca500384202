package app.di2

import app.connection2.AppProvider
import app.speech.SpeechController

object LocatedServiceLookup : (yr.b_2, vr.a_2) -> Any {
    /**
     * SpeechController is obtained from AppProvider.getComponent, and scope and params are not
     * consulted.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        AppProvider.getComponent(SpeechController::class.java)
}
