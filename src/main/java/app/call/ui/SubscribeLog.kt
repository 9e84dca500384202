/*
 * Builds, only when invoked, a log line naming the subscribed state object.
 */
package app.call.ui

import statemachine.State

class SubscribeLog(
    val sipManager: State
) : () -> String {
    override fun invoke(): String =
        "bindView sipManager.subscribe $sipManager"
}
