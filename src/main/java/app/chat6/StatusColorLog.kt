/*
 * Builds log text from the drawable level read before recoloring.
 */
package app.chat6

class StatusColorLog(private val level: Int) : () -> Any {
    override fun invoke(): Any = "setStatusColor level=$level"
}
