/*
 * Adapts a function to Consumer; whatever kind holds, accept hands the value to action unchanged.
 */
package app.status

import qp.Consumer

internal class ActionConsumer(private val action: (Any?) -> Unit, private val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (this.kind) {
            0 -> action(t)
            1 -> action(t)
            2 -> action(t)
            else -> action(t)
        }
    }
}
