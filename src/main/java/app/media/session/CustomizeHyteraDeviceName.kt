/*
 * Returns the same fixed name string on every call, as a lambda.
 */
package app.media.session

object CustomizeHyteraDeviceName : () -> String {
    override operator fun invoke(): String {
        return "customizeHyteraDevice"
    }
}
