/*
 * Supplies the fixed log text saying that idle updates were stopped.
 */
package app.location

object StopIdleLabel : () -> String {
    override fun invoke() = "stopIdleUpdates stopped"
}
