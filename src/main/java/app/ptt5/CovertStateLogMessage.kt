/*
 * Lazily builds the verbose log line for a user's covert flag, e.g. "init covert=true".
 */
package app.ptt5

import model.CurrentUser

internal class CovertStateLogMessage(private val state: CurrentUser) : () -> String {
    override fun invoke(): String {
        return "init covert=${state.covertActive}"
    }
}
