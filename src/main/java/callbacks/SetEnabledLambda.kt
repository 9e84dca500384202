/*
 * Updates the fragment's map access flag and refreshes menu visibility only when the value
 * actually changes, so repeated identical values do nothing.
 */
package callbacks

import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment

class SetEnabledLambda(
    val fragment: WelsaFenTodoFragment
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        val it = this.fragment
        if (it.hasMapAccess != newValue) {
            it.hasMapAccess = newValue
            it.updateMenuVisibility()
        }
    }
}
