/*
 * Supplies the fixed log text for starting lock task.
 */
package kiosk

object EnableLockTaskLog : () -> Any {
    override fun invoke(): Any {
        return "enable startLockTask"
    }
}
