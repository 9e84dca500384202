package callbacks

import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment

class SetEnabledLambda(
    val fragment: WelsaFenTodoFragment
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        val it = this.fragment
        // Skips the menu refresh when the value is unchanged.
        if (it.enabled != newValue) {
            it.enabled = newValue
            it.updateMenuVisibility()
        }
    }
}
