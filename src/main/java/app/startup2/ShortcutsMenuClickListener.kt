/*
 * Logs the tap, opens a ShortcutsBottomSheet through the fragment's parent fragment manager and
 * returns true to consume the click.
 */
package app.startup2

import android.view.MenuItem
import app.log.AppLogger
import com.norvivex.flex.app.main.view.BottomNavigationFragment

class ShortcutsMenuClickListener(private val fragment: BottomNavigationFragment) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val viewModel = fragment.viewModel
        // parentFragmentManager throws if the fragment is not attached.
        val manager = fragment.parentFragmentManager
        AppLogger.warning {
            "click shortcut item"
        }
        ShortcutsBottomSheet().show(manager, "BottomNavigationShortcutsDialog")
        return true
    }
}
