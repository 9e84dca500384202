/*
 * Supplies the fixed log message for restarting a deferred emergency on channel update.
 */
package app.emergency2

internal object RestartDeferredLog: () -> String {
    override fun invoke(): String = "onCurrentChannelUpdate restart emergency if deferred TRUE"
}
