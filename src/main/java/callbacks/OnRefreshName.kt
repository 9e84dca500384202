/*
 * Returns the constant label "onRefresh" each time it is invoked, holding no state.
 */
package callbacks

object OnRefreshName : Function0<Any?> {
    override fun invoke(): Any? {
        return "onRefresh"
    }
}
