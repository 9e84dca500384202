package app.core

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.SubMenu
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import app.log.AppLogger
import com.norvivex.flex.ctech.R

/**
 * Populates and inflates Android [Menu] objects for the app's action bar,
 * automatically distributing items into visible icons and an overflow submenu
 * based on an [overflowThreshold].
 */
class MenuBuilder(maxVisible: Int, inlineAll: Boolean, val resources: Resources?) {

    /** Maximum number of items that fit in the visible menu bar before overflow is used. */
    val overflowThreshold = if (inlineAll) maxVisible else maxVisible - 1

    /**
     * A single menu item to be added to the action bar.
     *
     * @property title Resource ID for the item's title string.
     * @property drawableIcon Pre-rendered Drawable icon; takes precedence over [drawableIconRes].
     * @property drawableIconRes Drawable resource ID used when [drawableIcon] is null.
     */
    data class MenuItemModel(
        @StringRes val title: Int,
        val drawableIcon: Drawable?,
        @DrawableRes val drawableIconRes: Int?,
    )

    /**
     * Conditional inflation descriptor: a menu XML is inflated only when [condition] is true.
     *
     * @property condition Whether this menu should be inflated.
     * @property menuResourceId Resource ID of the menu XML to inflate.
     */
    data class InflateCondition(val condition: Boolean, @MenuRes val menuResourceId: Int)

    /**
     * Builds a dynamic set of [MenuItem] objects into an existing [Menu].
     *
     * Items up to [overflowThreshold] are added as visible icons; any remaining items
     * are placed in the overflow submenu. If a previously created overflow menu exists,
     * it is reused.
     *
     * @param menu The menu to populate.
     * @param itemsToAdd Models describing each item to add.
     * @param groupId Optional group ID for the added items.
     */
    fun populateMenu(menu: Menu, itemsToAdd: List<MenuItemModel>, groupId: Int?) {
        AppLogger.warning { "buildFromItems: ${menu.describeMenu()}\n items=${itemsToAdd.joinToString(transform = ItemNameMapper(this)
        )}" }
        /**
         * Reusing an existing overflow submenu stops repeated calls from adding a second one with
         * the same ID. A new one is added only when items exceed the threshold, for example 4
         * items with threshold 3.
         */
        var overflowMenu = findOverflowMenu(menu)
        if (overflowMenu == null) {
            if (itemsToAdd.size > overflowThreshold) {
                overflowMenu = addOverflowMenu(menu)
            }
        }
        for ((index, mi) in itemsToAdd.withIndex()) {
            // menu.size() counts earlier items and the overflow icon itself. Example: threshold 3,
            // empty menu, 5 items. The icon makes the size 1, items 0 and 1 stay visible, and
            // items 2 to 4 go to the overflow.
            val menuItem = if (index < overflowThreshold && menu.size() < overflowThreshold) {
                // The title resource ID doubles as the item ID, so duplicate titles share an ID.
                menu.add(groupId ?: R.id.menu_group_user_action, mi.title, 0, mi.title)
            } else {
                // Without an overflow submenu, items past the threshold still go to the top-level
                // menu.
                if (overflowMenu != null) {
                    overflowMenu.add(groupId ?: R.id.menu_group_user_action_overflow, mi.title, 0, mi.title)
                } else {
                    menu.add(groupId ?: R.id.menu_group_user_action, mi.title, 0, mi.title)
                }
            }
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // drawableIcon wins over drawableIconRes. With neither set, the item gets no icon.
            if (mi.drawableIcon != null) {
                menuItem.icon = mi.drawableIcon
            } else if (mi.drawableIconRes != null) {
                menuItem.setIcon(mi.drawableIconRes)
            }
        }
    }

    /**
     * Inflates menu resources into the [Menu] based on [conditions].
     *
     * Items are inflated into the overflow submenu once the visible-item count reaches
     * [overflowThreshold]. Entries with [InflateCondition.condition] = false are skipped.
     *
     * Unlike [populateMenu], this does not set the show-as-action flag.
     *
     * @param menu The menu to inflate into.
     * @param menuInflater The inflater used to load menu XML resources.
     * @param conditions List of conditional inflation descriptors, in order.
     */
    fun inflateMenu(menu: Menu, menuInflater: MenuInflater, conditions: List<InflateCondition>) {
        AppLogger.warning { "inflate: ${menu.describeMenu()}\n items=${conditions.joinToString(transform = ConditionNameMapper(this)
        )}" }
        var inflatedCount = 0
        // Inflated XML may itself define R.id.overflow_menu, so the lookup repeats while below the
        // threshold. Once inflatedCount reaches the threshold, a submenu is created instead.
        var overflowMenu: SubMenu? = findOverflowMenu(menu)
        for (ie in conditions) {
            if (ie.condition) {
                if (overflowMenu == null) {
                    overflowMenu = if (inflatedCount < overflowThreshold) {
                        findOverflowMenu(menu)
                    } else {
                        addOverflowMenu(menu)
                    }
                }
                InflateAction(menuInflater, ie.menuResourceId, overflowMenu ?: menu)()
                // This counts resources, not items, and skipped conditions use no slot. Example:
                // with threshold 2, a third enabled resource goes into a new overflow.
                inflatedCount += 1
            }
        }
    }

    private companion object {
        /**
         * Describes the current state of a [Menu] for logging.
         *
         * @return A string of the form "menu [ item1, item2, ... ]".
         */
        fun Menu.describeMenu(): String {
            val description = StringBuilder()
            description.append("menu [")
            // Example output: "menu [ Search, Settings ]". Items with a null title are left out.
            for (i in 0 until size()) {
                val menuItem = getItem(i) ?: continue
                val itemTitle = menuItem.title ?: continue
                if (i != 0) {
                    description.append(",")
                }
                description.append(" ")
                description.append(itemTitle)
            }
            description.append(" ]")
            return description.toString()
        }
    }

    /**
     * Creates and adds an overflow submenu containing items that didn't fit in the visible bar.
     *
     * @param menu The menu to add the overflow submenu to.
     * @return The newly created overflow [SubMenu].
     */
    fun addOverflowMenu(menu: Menu): SubMenu {
        // findOverflowMenu looks up this overflow_menu ID. CATEGORY_CONTAINER sorts the submenu
        // after items added with order 0.
        val subMenu = menu.addSubMenu(R.id.menu_group_user_action_overflow, R.id.overflow_menu, Menu.CATEGORY_CONTAINER, R.string.overflow_menu_title)
        subMenu.item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        subMenu.setIcon(R.drawable.menu_dot)
        return subMenu
    }

    /**
     * Finds the overflow submenu if it was previously created.
     *
     * @param menu The menu to search.
     * @return The [SubMenu] if found, or null.
     */
    fun findOverflowMenu(menu: Menu): SubMenu? {
        val item = menu.findItem(R.id.overflow_menu)
        val foundSubMenu = item?.subMenu
        if (foundSubMenu != null) {
            AppLogger.warning { "findAlreadyCreatedOverflowMenu: overflow menu found=${foundSubMenu.item.title}" }
            return foundSubMenu
        } else {
            return null
        }
    }

    /** Deferred inflation action for optionally inflating a menu XML resource. */
    class InflateAction(private val menuInflater: MenuInflater, private val menuResourceId: Int, private val menu: Menu) {

        /** Executes the menu inflation. */
        operator fun invoke() {
            // Inflation appends to the target and keeps existing items.
            menuInflater.inflate(menuResourceId, menu)
        }
    }
}
