/*
 * Adapts one delegate to two predicate interfaces. a compares its input by reference with the
 * delegate's view, and e calls the delegate as a two-argument function; each throws if the
 * delegate has another type.
 */
package app.chat4

import app.core.LifecyclePresenter

class IdentityPredicate(private val delegate: Any): qp.RxPredicate<Any>, qp.RxBiPredicate<Any, Any> {

    override fun a(t: Any): Boolean {
        return ((delegate as LifecyclePresenter.UntilLifecycleTransformer<*>).view === t)
    }

    override fun e(t: Any, u: Any): Boolean {
        return (delegate as (Any, Any) -> Boolean)(t, u)
    }
}
