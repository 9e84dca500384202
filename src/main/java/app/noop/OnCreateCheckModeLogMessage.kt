/*
 * Builds the log text that reports the check mode set during creation.
 */
package app.noop

import app.feature.CallType

class OnCreateCheckModeLogMessage(private val checkMode: CallType) : () -> String {
	override fun invoke(): String = "onCreate set checkMode=$checkMode"
}
