/*
 * Returns the fixed message logged when navigation setup runs.
 */
package app.startup2

object SetupNavigationLog : () -> Any {
    override fun invoke(): Any= "setupNavigation"
}
