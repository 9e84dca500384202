/*
 * Builds, on demand, the verbose log line for an indicator call-state update.
 */
package app.indicator

import app.call.CallState

class IndicatorStateLog(
    val state: CallState
) : () -> String {

    override fun invoke(): String =
        "ind state=$state"
}
