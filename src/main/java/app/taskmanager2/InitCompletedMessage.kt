/*
 * Supplies the fixed log text marking that initAvailableValues finished.
 */
package app.taskmanager2

object InitCompletedMessage : () -> String {
    override fun invoke() = "initAvailableValues: completed"
}
