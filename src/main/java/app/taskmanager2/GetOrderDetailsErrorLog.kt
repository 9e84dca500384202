/*
 * Supplies, when invoked, the log text "getOrderDetails error=" followed by the held error.
 */
package app.taskmanager2

internal class GetOrderDetailsErrorLog(
    private val error: Throwable
) : Function0<Any?> {

    override fun invoke(): Any? {
        return "getOrderDetails error=" + error
    }
}
