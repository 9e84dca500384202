/*
 * Describes one menu entry's flags, title and icon resources, order, target host class, args and
 * action. It shares one descending-order comparator under two names.
 */
package app.feature;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.util.Comparator;

public interface MenuEntry {

    MenuEntryOrder MENU_ITEM_COMPARATOR = new MenuEntryOrder();
    MenuEntryOrder ORDER_COMPARATOR = MENU_ITEM_COMPARATOR;

    boolean isCheckable();

    boolean isEnabled();

    Class<? extends MenuHost> getTargetClass();

    ItemArgs getArgs();

    void performAction(Context context);

    boolean isVisible();

    @Nullable Drawable getDrawable();

    int getIcon();

    int getOrder();

    int getTitle();

    /**
     * Orders menu entries by descending order value.
     */
    class MenuEntryOrder implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            // E.g. orders 3 and 7 give 7 - 3 = 4, so the order-3 entry sorts after the order-7
            // entry.
            return ((MenuEntry) o2).getOrder() - ((MenuEntry) o1).getOrder();

        }
    }
}
