/*
 * Log text for the rejected state's onSet, including the given state value, built when invoked.
 */
package connection

class RejectedOnSetLog(private val state: Int) : () -> Any? by {
    "StateRejected onSet $state"
}
