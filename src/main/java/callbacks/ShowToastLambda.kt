/*
 * Shows the given message as a short toast through the fragment's application context, and does
 * nothing when the fragment has no context, as happens when it is not attached.
 */
package callbacks

import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment
import app.util.showToastText

class ShowToastLambda(
    val fragment: WelsaFenTodoFragment
) : (String) -> Unit {
    override fun invoke(message: String) {
        val context = this.fragment.context
        if (context != null) {
            val applicationContext = context.applicationContext
            if (applicationContext != null) {
                showToastText(applicationContext, message, 0)
            }
        }
    }
}
