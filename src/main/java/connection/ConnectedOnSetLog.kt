/*
 * Fixed log text for the connected state's onSet, supplied only when invoked.
 */
package connection

object ConnectedOnSetLog : () -> Any? by {
    "StateConnected onSet"
}
