/*
 * As an item action, it opens the status filter of a TaskListFragment target; as a BiFunction, it
 * calls the target as a two-argument function and requires a Pair result.
 */
package app.chips

import android.content.Context
import app.feature.ItemAction
import io.reactivex.functions.BiFunction

class FilterStatusCallback(val target: Any)
    : ItemAction, BiFunction<Any, Any, Any> {

    override fun perform(context: Context) {
        val fragment = target as TaskListFragment
        fragment.showStatusFilter()
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(any: Any, any1: Any): Any =
        (target as Function2<Any?, Any?, Any?>).invoke(any, any1) as Pair<*, *>
}
