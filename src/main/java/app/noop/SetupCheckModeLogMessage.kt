/*
 * Builds the log text for a check-mode update that clears the selection.
 */
package app.noop

import app.feature.CallType

class SetupCheckModeLogMessage(private val checkMode: CallType) : () -> String {
	override fun invoke(): String = "setupCheckModeUpdate checkMode=$checkMode clearSelection"
}
