package feature

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.feature.ItemAction
import app.feature.MenuHost
import app.feature.MenuItemFactory

/**
 * A user's action entry, as the menu item factory builds it.
 */
fun createActionItem(@StringRes title: Int, @DrawableRes icon: Int, checkable: Boolean, owner: Class<out MenuHost>, action: ItemAction) =
    MenuItemFactory.createActionItem(title, icon, checkable, owner, action)
