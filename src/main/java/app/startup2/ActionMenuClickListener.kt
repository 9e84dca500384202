/*
 * Marks the tapped menu item checked and asks the hosting MainActivity to navigate to the bound
 * entry.
 */
package app.startup2

import android.view.MenuItem
import com.norvivex.flex.app.main.view.BottomNavigationFragment
import com.norvivex.flex.app.main.view.MainActivity
import app.feature.MenuEntry

class ActionMenuClickListener(
    private val fragment: BottomNavigationFragment,
    private val action: MenuEntry,
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        item.isChecked = true
        // Null when the fragment is detached or hosted by another activity; navigation is then
        // skipped, yet the click is still consumed.
        val activity = fragment.activity as? MainActivity
        activity?.navigateTo(action, true)
        return true
    }
}
