/*
 * A MenuEntry that reads each property live from the MenuItemBuilder that made it, so later
 * changes to the builder's fields show through; performAction runs the builder's current action.
 */
package app.feature;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BuiltMenuItem implements MenuEntry {
    public final MenuItemBuilder owner;

    public BuiltMenuItem(MenuItemBuilder owner) {
        this.owner = owner;
    }

    @Override
    public boolean isCheckable() {
        return owner.checkable;
    }

    @Override
    public boolean isEnabled() {
        return owner.enabled;
    }

    @Override
    public Class<? extends MenuHost> getTargetClass() {
        return owner.targetClass;
    }

    @Override
    public ItemArgs getArgs() {
        return owner.args;
    }

    @Override
    public void performAction(Context context) {
        // Requires that an action was set on the builder before this call.
        owner.action.perform(context);
    }

    @Override
    public boolean isVisible() {
        return owner.visible;
    }

    @Override
    public Drawable getDrawable() {
        // The state list drawable assembled by the most recent build().
        return owner.icon;
    }

    @Override
    public int getIcon() {
        return owner.iconRes;
    }

    @Override
    public int getOrder() {
        return owner.order;
    }

    @Override
    public int getTitle() {
        return owner.titleRes;
    }
}
