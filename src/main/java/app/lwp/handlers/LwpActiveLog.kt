/*
 * Supplies the log text used when an active-state update response is successful.
 */
package app.lwp.handlers

object LwpActiveLog : () -> String {

    override fun invoke(): String =
        "updateActiveState: lwpActivator.isActive lwpState -> 1"
}
