/*
 * Returns the constant name of the latest-version setup step as log text.
 */
package app.update

object SetupGetLastVersionName : () -> Any? {
    override fun invoke() = "setupGetLastVersion"
}
