/*
 * Supplies the fixed log text naming the event-listener initialization step.
 */
package app.taskmanager2

object InitEventsMessage : () -> String {
    override fun invoke() = "initEventsListener"
}
