/*
 * Fixed log text for the reconnecting state's reject event, supplied only when invoked.
 */
package connection

object ReconnectingOnRejectLog : () -> Any? by {
    "StateReconnecting EventOnReject"
}
