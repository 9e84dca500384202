/*
 * Returns the fixed text addHyteraDeviceKeyListener on every call, taking no arguments.
 */
package app.ptt5

object AddHyteraListenerMessage : () -> String {
    override fun invoke(): String {
        return "addHyteraDeviceKeyListener"
    }
}
