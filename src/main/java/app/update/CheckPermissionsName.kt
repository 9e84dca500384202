/*
 * Returns a constant operation name string to be used as log text.
 */
package app.update

object CheckPermissionsName : () -> Any? {
    override fun invoke() = "checkPermissionsAndRequestIfNeeded"
}
