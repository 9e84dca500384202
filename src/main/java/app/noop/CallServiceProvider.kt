/*
 * Looks up the SpeechController component on each call; the lookup must return a non-null
 * component.
 */
package app.noop

import app.speech.SpeechController
import app.connection2.AppProvider

object CallServiceProvider : () -> SpeechController {
	override fun invoke(): SpeechController = AppProvider.getComponent(SpeechController::class.java)!!
}
