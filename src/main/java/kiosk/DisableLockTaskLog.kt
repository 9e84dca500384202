/*
 * Supplies the fixed log text for disabling lock task.
 */
package kiosk

object DisableLockTaskLog : () -> Any {
    override fun invoke(): Any {
        return "disable"
    }
}
