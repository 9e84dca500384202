/*
 * Returns the fixed text removeHyteraDeviceKeyListener on every call, taking no arguments.
 */
package app.ptt5

object RemoveHyteraListenerMessage : () -> String {
    override fun invoke(): String {
        return "removeHyteraDeviceKeyListener"
    }
}
