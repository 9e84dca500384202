/*
 * Supplies a lazy log message carrying a failed menu click's exception message.
 */
package communicate

class SetupMenuErrorLog(val exception: IllegalStateException) : Function0<String> {
    override fun invoke(): String {
        return "setupMenu onMenuItemClick failed: ${exception.message}"
    }
}
