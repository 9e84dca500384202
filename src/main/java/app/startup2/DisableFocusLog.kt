/*
 * Lazily logs a main menu child with its id and focusability; non-AppCompatImageButton views throw
 * ClassCastException.
 */
package app.startup2

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import unnamed.LogBuilder

class DisableFocusLog(private val view: View) :() -> Any {
    override fun invoke(): Any = LogBuilder.create("disableFocusForMainMenu child=").append(view).append(' ')
        .append((view as AppCompatImageButton).id).append(" focusable=").append(view.isFocusable).toString()
}
