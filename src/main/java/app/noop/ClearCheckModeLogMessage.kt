/*
 * Builds, on each call, a log text made of a fixed tag followed by the user's string form.
 */
package app.noop

import app.model.User2

class ClearCheckModeLogMessage(
    private val user: User2
) : () -> String {
    override fun invoke(): String {
        return "clearCheckModeIfCalroVelDisabled" +
                " user=" + user
    }
}
