package app.adapters

import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import qp.Consumer
import io.reactivex.functions.Predicate

/**
 * Adapts a one-argument function to both [Consumer] and [Predicate]. `accept` forwards the value to
 * the function (result discarded), except for the kind that delegates to [PtvCallManager];
 * `test` forwards it and casts the result to [Boolean].
 */
class IndexedFunctionAdapter<T>(
    function: (T) -> Any?,
    @JvmField val kind: Int,
) : Consumer<T>, Predicate<T> {
    @Suppress("UNCHECKED_CAST") @JvmField val function = function as (Any?) -> Any?

    override fun accept(t: T) {
        when (kind) {
            // Only kind 12 delegates here. KeyedFunctionAdapter maps the same kind 12 to a
            // different PtvCallManager helper.
            12 -> PtvCallManager.handleCallUserState(function, t)
            else -> function(t)
        }
    }

    /**
     * Throws if the function returns null or anything but a Boolean.
     */
    override fun test(t: T & Any): Boolean = function(t) as Boolean
}
