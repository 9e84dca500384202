/*
 * Opens a menu host's entry in the main activity; the host must have a non-null entry.
 */
package app.belranex

import app.feature.MenuHost
import com.norvivex.flex.app.main.view.MainActivity

class MainViewCurrentHandler(private val mainView: MainActivity) : (MenuHost) -> Unit {

    override fun invoke(feature: MenuHost) {
        mainView.openEntry(feature.menuEntry!!)
    }
}
