/*
 * A constant string supplier that returns the text registerPhoneStateListener on every call.
 */
package app.lwp.handlers

object RegisterPhoneStateLabel : () -> String {
    override fun invoke(): String = "registerPhoneStateListener"
}
