/*
 * Produces, when invoked, a log line of "handleCommand action=" followed by the wrapped intent's
 * action.
 */
package app.connection2

import android.content.Intent
import unnamed.LogBuilder

class CommandLogger(val intent: Intent) : Function0<Any?> {
    override fun invoke(): String {
        return LogBuilder.create("handleCommand action=").append(this.intent.action).toString()
    }
}
