/*
 * Fixed log text for the reconnecting state's check event, supplied only when invoked.
 */
package connection

object ReconnectingEventCheckLog : () -> Any? by {
    "StateReconnecting EventCheck"
}
