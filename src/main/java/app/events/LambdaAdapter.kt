/*
 * Adapts one Kotlin function to three callback shapes at once: an RxJava Function that maps an
 * item, a Consumer that acts on it, and an RxPredicate. The kind fixed at construction picks a
 * branch in each method. Every branch casts the stored function and invokes it with the item. The
 * three methods differ only in how the result is treated: it is returned as the mapped value,
 * discarded, or read as a Boolean.
 */
package app.events

import app.call.state.WelsaFenPresenter
import app.sound.AudioController
import kotlin.Function1
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import qp.RxPredicate

// Wraps a Kotlin function for the callback interfaces below; kind tells the call sites apart. (The
// shrinker's reads of owner classes this program does not hold, before some kinds' calls, are left out.)
class LambdaAdapter(
    val function: Function1<*, Any>,
    val kind: Int
) : Function<Any?, Any>, Consumer<Any?>, RxPredicate<Any?> {

    /**
     * Both branches invoke the function the same way, so for any kind the answer is the function's
     * own return value. That value must be a non-null Boolean, or the unboxing throws.
     */
    override fun a(value: Any?): Boolean {
        return if (kind == 12) {
            (function as Function1<Any?, Boolean>).invoke(value)
        } else {
            (function as Function1<Any?, Boolean>).invoke(value)
        }
    }

    /**
     * Kinds 12 and 14 have no branch here and reach else. Kind 12 is the one kind named in a. The
     * else branch invokes the function just as the listed kinds do.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (function as Function1<Any?, Unit>).invoke(value)
            1 -> (function as Function1<Any?, Unit>).invoke(value)
            2 -> (function as Function1<Any?, Unit>).invoke(value)
            3 -> (function as Function1<Any?, Unit>).invoke(value)
            4 -> {
                (function as Function1<Any?, Unit>).invoke(value)
            }
            5 -> (function as Function1<Any?, Unit>).invoke(value)
            6 -> (function as Function1<Any?, Unit>).invoke(value)
            7 -> {
                (function as Function1<Any?, Unit>).invoke(value)
            }
            8 -> {
                (function as Function1<Any?, Unit>).invoke(value)
            }
            9 -> (function as Function1<Any?, Unit>).invoke(value)
            10 -> (function as Function1<Any?, Unit>).invoke(value)
            11 -> {
                (function as Function1<Any?, Unit>).invoke(value)
            }
            13 -> (function as Function1<Any?, Unit>).invoke(value)
            15 -> (function as Function1<Any?, Unit>).invoke(value)
            16 -> (function as Function1<Any?, Unit>).invoke(value)
            17 -> (function as Function1<Any?, Unit>).invoke(value)
            18 -> (function as Function1<Any?, Unit>).invoke(value)
            19 -> {
                AudioController.TAG
                (function as Function1<Any?, Unit>).invoke(value)
            }
            else -> (function as Function1<Any?, Unit>).invoke(value)
        }
    }

    /**
     * value is declared non-null, so Kotlin's parameter check throws NullPointerException if null
     * is passed in. Whatever the function returns becomes the mapped item.
     */
    override fun apply(value: Any): Any {
        return when (kind) {
            0 -> (function as Function1<Any?, Any>).invoke(value)
            1 -> {
                (function as Function1<Any?, Any>).invoke(value)
            }
            // Kinds 2 and 6 read the result as a Boolean and return it boxed. For example, a
            // function testing item > 0 maps 5 to true.
            2 -> (function as Function1<Any?, Boolean>).invoke(value)
            3 -> (function as Function1<Any?, Any>).invoke(value)
            4 -> (function as Function1<Any?, Any>).invoke(value)
            5 -> {
                (function as Function1<Any?, Any>).invoke(value)
            }
            6 -> (function as Function1<Any?, Boolean>).invoke(value)
            7 -> (function as Function1<Any?, Any>).invoke(value)
            8 -> {
                WelsaFenPresenter.DEFAULT_INDEX
                (function as Function1<Any?, Any>).invoke(value)
            }
            else -> {
                (function as Function1<Any?, Any>).invoke(value)
            }
        }
    }
}
