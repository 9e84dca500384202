/*
 * Supplies a fixed log message reporting a rooted device whose check is ignored.
 */
package app.setup

object RootDetectedMessage : () -> String {
    override fun invoke(): String {
        return "applicationSetup. seems the device is rooted. ignore check !!!"
    }
}
