/*
 * Logs the toolbar's child count and the focused child's id, printing null when nothing inside has
 * focus.
 */
package app.startup2

import androidx.appcompat.widget.Toolbar

class DisableFocusMenuLogger(
    private val toolbar: Toolbar,
) : () -> String {
    override fun invoke(): String {
        return "disableFocusForMainMenu size=" + toolbar.childCount +
                " focus=" + toolbar.focusedChild?.id
    }
}
