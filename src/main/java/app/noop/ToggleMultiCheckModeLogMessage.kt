/*
 * Builds a log message that includes the given call mode.
 */
package app.noop

import app.feature.CallType

class ToggleMultiCheckModeLogMessage(private val mode: CallType) : () -> String {
	override fun invoke(): String = "toggleUserListMultiCheckMode mode=$mode"
}
