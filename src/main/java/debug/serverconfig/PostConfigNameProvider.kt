/*
 * Supplies the fixed log text written when the save button is clicked.
 */
package debug.serverconfig

object PostConfigNameProvider : () -> String {
    override fun invoke() = "postConfig"
}
