package app.adapters

import app.contacts.ContactStore
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import qp.Consumer
import io.reactivex.functions.Predicate

/**
 * Binds a target as a [Consumer] and/or [Predicate]. For most kinds the target is a one-argument
 * function: `accept` invokes it (result discarded), `test` invokes it and casts the result to
 * [Boolean]. For the remaining `test` kinds the target is a [ContactStore] and the value a [Triple]
 * whose first element is matched against the store's current id.
 */
class KindedCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Consumer<Any?>, Predicate<Any?> {

    private fun targetInvoke(arg: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (target as (Any?) -> Any?).invoke(arg)
    }

    override fun accept(t: Any?) {
        when (kind) {
            // Kind 9 goes through CalroVelManager. Every other kind calls the target directly.
            @Suppress("UNCHECKED_CAST")
            9 -> CalroVelManager.invokeCallback(target as (Any?) -> Any?, t)
            else -> targetInvoke(t)
        }
    }

    override fun test(t: Any): Boolean = when (kind) {
        // Only these kinds treat the target as a Boolean-returning function. Any other kind needs
        // a ContactStore target and a Triple value, or the casts throw.
        1, 7, 8, 14, 20 -> targetInvoke(t) as Boolean
        else -> run {
            val store = target as ContactStore
            // The first element must be a non-null Int, or the cast throws.
            val triple = t as Triple<*, *, *>
            (triple.first as Int).equals(store.getSelected().id)
        }
    }
}
