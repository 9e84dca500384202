/*
 * Adapts one Kotlin function to an RxPredicate and an RxJava Consumer, with the kind fixed at
 * construction choosing a branch in each method. Every branch casts the stored function and
 * invokes it with the item. The predicate side returns the function's Boolean, and the consumer
 * side drops the result.
 */
package app.events

import app.chat7.ChatFeature
import emergency.incoming.IncomingEmergencyPresenter
import filetransfer.FileTransferManager
import kotlin.Function1
import io.reactivex.functions.Consumer
import qp.RxPredicate

// Wraps a Kotlin function for the callback interfaces below; kind tells the call sites apart.
class ListenerAdapter(
    val function: Function1<*, Any>,
    val kind: Int
) : RxPredicate<Any?>, Consumer<Any?> {

    /**
     * Kinds 0, 1 and 8 are named here and not in accept. The result is unboxed, so a function
     * returning null or a non-Boolean throws.
     */
    override fun a(t: Any?): Boolean = when (kind) {
        0 -> (function as Function1<Any?, Boolean>).invoke(t)
        1 -> (function as Function1<Any?, Boolean>).invoke(t)
        8 -> (function as Function1<Any?, Boolean>).invoke(t)
        else -> (function as Function1<Any?, Boolean>).invoke(t)
    }

    override fun accept(t: Any?) = when (kind) {
        2  -> (function as Function1<Any?, Unit>).invoke(t)
        3  -> {
            ChatFeature.DEFAULT_FLAGS
            (function as Function1<Any?, Unit>).invoke(t)
        }
        4  -> (function as Function1<Any?, Unit>).invoke(t)
        5  -> (function as Function1<Any?, Unit>).invoke(t)
        6  -> {
            IncomingEmergencyPresenter.ZERO
            (function as Function1<Any?, Unit>).invoke(t)
        }
        7  -> (function as Function1<Any?, Unit>).invoke(t)
        9  -> (function as Function1<Any?, Unit>).invoke(t)
        10 -> (function as Function1<Any?, Unit>).invoke(t)
        11 -> (function as Function1<Any?, Unit>).invoke(t)
        13 -> (function as Function1<Any?, Unit>).invoke(t)
        14 -> (function as Function1<Any?, Unit>).invoke(t)
        15 -> (function as Function1<Any?, Unit>).invoke(t)
        16 -> (function as Function1<Any?, Unit>).invoke(t)
        17 -> (function as Function1<Any?, Unit>).invoke(t)
        18 -> (function as Function1<Any?, Unit>).invoke(t)
        19 -> (function as Function1<Any?, Unit>).invoke(t)
        else -> {
            FileTransferManager.EMPTY_FILE
            (function as Function1<Any?, Unit>).invoke(t)
        }
    }
}
