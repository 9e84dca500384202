/*
 * Fixed log text for the rejected state's start event, supplied only when invoked.
 */
package connection

object RejectedEventStartLog : () -> Any? by {
    "StateRejected EventStart"
}
