/*
 * Adapts a Kotlin function to an RxJava Function, casting its result to a type chosen by kind.
 */
package app.statusmessage2

import io.reactivex.functions.Function
import reactive.ObservableSource
import streams.StreamSource

class MappingFunction(
        val transform: Function1<Any?, Any?>,
        val kind: Int
) : Function<Any?, Any?> {

    override fun apply(input: Any): Any? {
        // A result that is not of the type expected for the kind throws ClassCastException. Kinds
        // above 5 expect a StreamSource.
        return when (kind) {
            0 -> transform(input) as List<*>
            1 -> transform(input) as ObservableSource<*>
            2 -> transform(input) as ObservableSource<*>
            3 -> transform(input) as Map<*, *>
            4 -> transform(input) as ObservableSource<*>
            5 -> transform(input) as String
            else -> transform(input) as StreamSource<*>
        }
    }
}
