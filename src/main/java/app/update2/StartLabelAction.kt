/*
 * Lambda that returns the fixed label "start" on every invoke.
 */
package app.update2

class StartLabelAction : () -> String {
    override fun invoke(): String = "start"
}
