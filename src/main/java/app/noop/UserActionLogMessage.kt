/*
 * Builds log text naming the user action by the simple name of its runtime class.
 */
package app.noop

import actions.UserAction
import unnamed.LogBuilder

class UserActionLogMessage(private val action: UserAction) : () -> String {
    override fun invoke(): String = LogBuilder.begin("handleUserAction action=")
        .append(action::class.java.simpleName)
        .toString()
}
