/*
 * Static shortcuts that all end in createFull, which builds a SimpleMenuItem; each shortcut fixes
 * some of order, checkable, args or action.
 */
package app.feature;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public final class MenuItemFactory {

    /**
     * Sorts by ascending order, the reverse of MenuEntry.MENU_ITEM_COMPARATOR.
     */
    public static MenuEntryComparator COMPARATOR = new MenuEntryComparator();

    public static MenuEntry createSimple(@StringRes int title, @DrawableRes int icon, ItemArgs args, Class<? extends MenuHost> targetClass) {
        // Order 10, checkable, and no action.
        return MenuItemFactory.createFull(title, icon, 10, true, args, targetClass, null);
    }

    /**
     * Always checkable, with no action.
     */
    public static MenuEntry createCheckable(@StringRes int title, @DrawableRes int icon, int order, ItemArgs args, Class<? extends MenuHost> targetClass) {
        return MenuItemFactory.createFull(title, icon, order, true, args, targetClass, null);
    }

    public static MenuEntry createActionItem(@StringRes int title, @DrawableRes int icon, boolean checkable, Class<? extends MenuHost> targetClass, ItemAction action) {

        // Order 10 and no args.
        return MenuItemFactory.createFull(title, icon, 10, checkable, null, targetClass, action);
    }

    public static MenuEntry createFull(@StringRes int title, @DrawableRes int icon, int order,
                                       boolean checkable, ItemArgs args, Class targetClass,
                                       ItemAction action) {
        // SimpleMenuItem takes its arguments in a different order: args, action, checkable, then
        // target class. The raw Class parameter accepts any class here.
        return new SimpleMenuItem(title, icon, order, args, action, checkable, targetClass);
    }

    public static MenuEntry createWithAction(int title, int icon, int order, boolean checkable, Class<? extends MenuHost> targetClass, ItemAction action) {
        // Same as createFull with null args.
        return MenuItemFactory.createFull(
                title,
                icon,
                order,
                checkable,
                null,
                targetClass,
                action);
    }
}
