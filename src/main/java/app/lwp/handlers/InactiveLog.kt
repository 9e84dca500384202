/*
 * Supplies the log text used when an active-state update response is not successful.
 */
package app.lwp.handlers

object InactiveLog : () -> String {

    override fun invoke(): String =
        "updateActiveState: onChangeConnectionStatus LwpManager INACTIVE"
}
