// Stand-in for kotlinx.coroutines' internal completion states under their short names, which
// chat/model/ResultUtilsKt.kt builds and reads (the library keeps them internal): v_2, a failed
// state holding its cause in `a`; w_2, a value with the handler to call if its waiter is cancelled.
package oq

/** A failed completion; `a` is its cause. */
class v_2(@JvmField val a: Throwable) : CompletedExceptionally(a)

/** A completed value `a` and the handler `b` called with the cause if the waiter is cancelled. */
class w_2(@JvmField val a: Any?, @JvmField val b: Function1<*, *>)
