/*
 * Supplies, when invoked, the log text "updateOrder error=" followed by the held error.
 */
package app.taskmanager2

internal class UpdateOrderErrorLog(
    private val error: Throwable
) : Function0<Any?> {

    override fun invoke(): Any? {
        return "updateOrder error=" + error
    }
}
