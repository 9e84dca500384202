/*
 * Adapts one stored object to three callback interfaces. As a Predicate it calls target as a
 * one-argument function and returns its Boolean. As a Consumer it calls target and discards the
 * result. As a ScopeAction it writes the scope's transaction into target, treated as a
 * Ref.ObjectRef. Each method casts target to a different type, so an instance works only in the
 * roles its target fits.
 */
package app.adapters2

import functions.Consumer
import functions.Predicate
import io.sentry.IScope
import kotlin.jvm.internal.Ref
import monitoring.ScopeAction

class CaseDispatcher(
    val target: Any?,
    val kind: Int
) : Predicate<Any?>, Consumer<Any?>, ScopeAction {
    /**
     * Every kind branch, else included, does the same cast and call, so the answer depends only on
     * target. A null result fails the non-null Boolean cast with an exception.
     */
    override fun test(t: Any): Boolean {
        when (kind) {
            0 -> return (target as Function1<Any?, Boolean?>).invoke(t) as Boolean
            5 -> return (target as Function1<Any?, Boolean?>).invoke(t) as Boolean
            11 -> return (target as Function1<Any?, Boolean?>).invoke(t) as Boolean
            15 -> return (target as Function1<Any?, Boolean?>).invoke(t) as Boolean
            else -> return (target as Function1<Any?, Boolean?>).invoke(t) as Boolean
        }
    }

    /**
     * All kinds pass t straight to target in the same way; for example, kind 7 and kind 99 behave
     * identically, and any return value is dropped.
     */
    override fun accept(t: Any?) {
        when (kind) {
            1 -> (target as Function1<Any?, Unit>).invoke(t)
            2 -> (target as Function1<Any?, Unit>).invoke(t)
            3 -> (target as Function1<Any?, Unit>).invoke(t)
            4 -> (target as Function1<Any?, Unit>).invoke(t)
            6 -> (target as Function1<Any?, Unit>).invoke(t)
            7 -> (target as Function1<Any?, Unit>).invoke(t)
            8 -> (target as Function1<Any?, Unit>).invoke(t)
            9 -> (target as Function1<Any?, Unit>).invoke(t)
            10 -> (target as Function1<Any?, Unit>).invoke(t)
            12 -> (target as Function1<Any?, Unit>).invoke(t)
            13 -> (target as Function1<Any?, Unit>).invoke(t)
            14 -> (target as Function1<Any?, Unit>).invoke(t)
            16 -> (target as Function1<Any?, Unit>).invoke(t)
            17 -> (target as Function1<Any?, Unit>).invoke(t)
            18 -> (target as Function1<Any?, Unit>).invoke(t)
            19 -> (target as Function1<Any?, Unit>).invoke(t)
            20 -> (target as Function1<Any?, Unit>).invoke(t)
            21 -> (target as Function1<Any?, Unit>).invoke(t)
            else -> (target as Function1<Any?, Unit>).invoke(t)
        }
    }

    // Stores the scope's current transaction into the captured reference.
    override fun run(scope: IScope) {
        (target as Ref.ObjectRef<Any?>).element = scope.transaction
    }
}
