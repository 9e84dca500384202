/*
 * Supplies the fixed onOptionsItemSelected text passed to AppLogger.log.
 */
package app.history4

object OptionsTagSupplier : () -> String {
    override fun invoke(): String {
        return "onOptionsItemSelected"
    }
}
