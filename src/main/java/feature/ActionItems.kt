package feature

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.feature.ItemAction
import app.feature.MenuItemFactory

/**
 * A user's action entry, as the menu item factory builds it.
 */
fun createActionItem(@StringRes title: Int, @DrawableRes icon: Int, checkable: Boolean, owner: Class<*>, action: ItemAction) =
    MenuItemFactory.createActionItem(title, icon, checkable, owner, action)
