package filetransfer

import qp.g_2

/**
 * Passes every value it accepts, unchanged, to the wrapped Kotlin function.
 */
internal class ConsumerFunctionAdapter(private val function: (Any?) -> Unit) : g_2<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
