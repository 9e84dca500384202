/*
 * Supplies a constant log message for a config change while reconnecting.
 */
package connection

object LogEventChangeConfig : () -> String {
    override fun invoke(): String {
        return "StateReconnecting EventChangeConfig";
    }
}
