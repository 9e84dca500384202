/*
 * Lets a Kotlin lambda stand where RxJava expects a Consumer, passing each value straight through.
 */
package filetransfer

import io.reactivex.functions.Consumer

internal class ConsumerFunctionAdapter(private val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
