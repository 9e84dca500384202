/*
 * Function object that always returns the fixed text "requestConfig".
 */
package debug.serverconfig

object RequestConfigNameProvider : () -> String {
    override fun invoke() = "requestConfig"
}
