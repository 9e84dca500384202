/*
 * Gathers a menu item's target, args, action, icon and title resources, colors, order and flags
 * through chained setters. build() then renders the icon and colors into a state list drawable and
 * wraps the builder in an entry. The entry reads the builder's fields live, so setter calls made
 * after build() still show through it, but the icon drawable changes only when build() runs again.
 */
package app.feature;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.norvivex.flex.ctech.R;

import app.core.StateDrawableBuilder;

public final class MenuItemBuilder {
    public Context context;
    public Class<? extends MenuHost> targetClass;
    public ItemArgs args;
    public ItemAction action;
    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;
    @ColorRes
    public int activeColor = R.color.green_3;
    @ColorRes
    public int inactiveColor = R.color.green_3;
    @ColorRes
    public int pressedColor = R.color.green_5;
    /**
     * No setter sets this, so built entries report disabled unless the field is assigned directly.
     */
    public boolean enabled = false;
    /**
     * Entries stay invisible until setVisible(true) is called.
     */
    public boolean visible = false;
    public StateListDrawable icon;
    public int order;
    public boolean checkable;

    public MenuItemBuilder(Context context, Class<? extends MenuHost> targetClass) {
        this.context = context;
        this.targetClass = targetClass;
    }

    // Chained setters, in the two spellings the features use.
    public MenuItemBuilder setTitle(@StringRes int title) { titleRes = title; return this; }
    public MenuItemBuilder setIcon(@DrawableRes int icon) { iconRes = icon; return this; }
    public MenuItemBuilder setIconRes(@DrawableRes int icon) { iconRes = icon; return this; }
    public MenuItemBuilder setPressedItem(@ColorRes int color) { pressedColor = color; return this; }
    public MenuItemBuilder setPressedColor(@ColorRes int color) { pressedColor = color; return this; }
    /**
     * Writes inactiveColor, which build() uses for the selected state.
     */
    public MenuItemBuilder setSelectedItem(@ColorRes int color) { inactiveColor = color; return this; }
    public MenuItemBuilder setInactiveColor(@ColorRes int color) { inactiveColor = color; return this; }
    public MenuItemBuilder setActiveItem(@ColorRes int color) { activeColor = color; return this; }
    public MenuItemBuilder setActiveColor(@ColorRes int color) { activeColor = color; return this; }
    public MenuItemBuilder setOrder(int value) { order = value; return this; }
    public MenuItemBuilder setArgs(ItemArgs value) { args = value; return this; }
    public MenuItemBuilder setCheckable(boolean value) { checkable = value; return this; }
    public MenuItemBuilder setVisible(boolean value) { visible = value; return this; }
    /**
     * Only one action is kept; both names replace any earlier action.
     */
    public MenuItemBuilder addAction(ItemAction value) { action = value; return this; }
    public MenuItemBuilder setAction(ItemAction value) { action = value; return this; }

    public BuiltMenuItem build() {
        StateDrawableBuilder stateDrawableBuilder = new StateDrawableBuilder(context);
        // Colors map to states as follows: pressed uses activeColor, focused a fixed green_5,
        // selected inactiveColor and STATE_ANY pressedColor. The setter names therefore do not
        // match the states they color.
        stateDrawableBuilder.addState(StateDrawableBuilder.STATE_PRESSED, iconRes, activeColor);
        stateDrawableBuilder.addState(StateDrawableBuilder.STATE_FOCUSED, iconRes, R.color.green_5);
        stateDrawableBuilder.addState(StateDrawableBuilder.STATE_SELECTED, iconRes, inactiveColor);
        stateDrawableBuilder.addState(StateDrawableBuilder.STATE_ANY, iconRes, pressedColor);
        this.icon = stateDrawableBuilder.drawable;
        // Inside this class the name resolves to the nested subclass declared below.
        return new BuiltMenuItem(this);
    }

    /** The entry that build() makes, under the name its callers cast to. */
    public static final class BuiltMenuItem extends app.feature.BuiltMenuItem {
        public BuiltMenuItem(MenuItemBuilder owner) {
            super(owner);
        }
    }
}
