/*
 * Lambda that returns the fixed label "stop" on every invoke.
 */
package app.update2

class StopLabelAction : () -> String {
    override fun invoke(): String = "stop"
}
