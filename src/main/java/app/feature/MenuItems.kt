package app.feature

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

// Menu entries under the names the features build them with; each is a MenuItemFactory entry.

/** An entry that opens a screen with the given arguments (order 10). */
fun SimpleItem(@StringRes title: Int, @DrawableRes icon: Int, args: ItemArgs, targetClass: Class<out MenuHost>): MenuEntry =
    MenuItemFactory.createSimple(title, icon, args, targetClass)

/** An entry with its own order that opens a screen with the given arguments. */
fun CheckableItem(@StringRes title: Int, @DrawableRes icon: Int, order: Int, args: ItemArgs, targetClass: Class<out MenuHost>): MenuEntry =
    MenuItemFactory.createCheckable(title, icon, order, args, targetClass)

/** An entry that runs an action. */
fun ActionItem(@StringRes title: Int, @DrawableRes icon: Int, checkable: Boolean, targetClass: Class<out MenuHost>, action: ItemAction): MenuEntry =
    MenuItemFactory.createActionItem(title, icon, checkable, targetClass, action)
