/*
 * Fixed log text for the connected state's synchronise event, supplied when invoked.
 */
package connection

object ConnectedOnSynchroniseLog : () -> Any? by {
    "StateConnected EventOnSynchronise"
}
