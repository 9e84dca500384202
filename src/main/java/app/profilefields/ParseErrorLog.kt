/*
 * Formats a field parse failure as the exception message, then " | ", then the raw entry value
 * that failed.
 */
package app.profilefields

class ParseErrorLog(private val exception : Exception, private val entry : Map.Entry<String, Any>) :
    Function0<String?> {
    override fun invoke(): String {
        val sb = StringBuilder("Error parsing field: ")
        sb.append(exception.message)
        sb.append(" | ")
        sb.append(entry.value)
        return sb.toString()
    }
}
