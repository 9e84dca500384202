/*
 * Fixed log text for the rejected state's change-config event, supplied when invoked.
 */
package connection

object RejectedChangeConfigLog : () -> Any? by {
    "StateRejected EventChangeConfig"
}
