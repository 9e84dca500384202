/*
 * Lazily logs the resolved title of each button entry; getString needs the fragment attached to a
 * context.
 */
package app.startup2

import com.norvivex.flex.app.main.view.MainScreenFragment
import app.feature.MenuEntry
import unnamed.LogBuilder

class SetButtonsLog(private val actions: List<MenuEntry>, private val fragment: MainScreenFragment): () -> Any {
    override fun invoke(): Any = LogBuilder.create("setButtons: action=").append(actions.map {
        fragment.getString(it.title) }).toString()
}
