/*
 * Builds "updateSelection action=" followed by the entry's string form, or the text null when
 * action is null.
 */
package app.drawer

import app.feature.MenuEntry

class UpdateActionMessage(private val action: MenuEntry?) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("updateSelection ")
        append("action=")
        append(action)
    }.toString()
}
