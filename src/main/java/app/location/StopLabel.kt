/*
 * Supplies the fixed label text "stop" each time it is invoked.
 */
package app.location

object StopLabel : () -> String {
    override fun invoke() = "stop"
}
