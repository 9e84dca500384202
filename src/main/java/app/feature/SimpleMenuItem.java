/*
 * A MenuEntry whose title, icon, order, checkable flag, args, action and target class are fixed in
 * the constructor. It always reports itself disabled and invisible and returns no drawable, so
 * callers get only the icon resource.
 */
package app.feature;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public final class SimpleMenuItem implements MenuEntry {
    public final int title, icon;
    /**
     * Read by both comparators; larger values sort first with MENU_ITEM_COMPARATOR.
     */
    public final int order;
    public final boolean checkable;
    public final ItemArgs args, fallbackArgs;
    public final ItemAction action;
    public final Class targetClass;

    public SimpleMenuItem(@StringRes int title, @DrawableRes int icon, int order, ItemArgs args, ItemAction action, boolean checkable, Class targetClass) {
        this.title = title;
        this.icon = icon;
        this.order = order;
        this.args = args;
        this.fallbackArgs = null;
        this.action = action;
        this.checkable = checkable;
        this.targetClass = targetClass;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Class<? extends MenuHost> getTargetClass() {
        // The raw Class is returned without any check that it extends MenuHost.
        return targetClass;
    }

    @Override
    public ItemArgs getArgs() {
        return args;
    }

    @Override
    public void performAction(Context context) {
        // Factory shortcuts such as createSimple pass a null action, which makes this call a
        // no-op.
        if (action != null) {
            action.perform(context);
        }
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Nullable
    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public int getTitle() {
        return title;
    }
}
