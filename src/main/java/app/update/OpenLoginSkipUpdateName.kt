/*
 * Returns a constant operation name string to be used as log text.
 */
package app.update

object OpenLoginSkipUpdateName : () -> Any? {
    override fun invoke() = "openLoginActivitySkipUpdateIfInstalled"
}
