/*
 * Invoking the action writes the LWP deactivate log line and calls lwpManager.deactivate with the
 * argument 1.
 */
package app.connect

import app.log.AppLogger

class ActivateAction(
    private val lwpManager: LwpManager
) : () -> Unit {
    override fun invoke() {
        AppLogger.log(LwpDeactivateLog)
        lwpManager.deactivate(1)
    }
}
