/*
 * Adds one checkable debug-tools entry to the menu and contributes nothing else. canShow always
 * returns true, chips and item lists are empty, and the store and item collection are null. The
 * entry exists only after onMenuAttached builds it with a MenuItemBuilder. Until then,
 * getMenuEntry returns null; after each later attach, it returns the newly built item.
 */
package app.debugtools

import android.content.Context
import android.os.Bundle
import app.debug.DebugToolsFragment
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import app.connection2.MessageSink

class DebugToolsFeature : MenuHost {
    private var tool: MenuItemBuilder.BuiltMenuItem? = null
    override fun canShow(ctx: Context): Boolean {
        return true
    }

    override fun <T> createChips(param: T?): MutableList<ViewFactory<T>> {
        return ArrayList<ViewFactory<T>>()
    }

    override fun clear2() {
    }

    override fun getItemList(): Collection<Event>? {
        return null
    }

    override fun getItems(param: Any?): MutableList<MenuEntry> {
        return ArrayList<MenuEntry>()
    }

    override fun onMenuAttached(ctx: Context) {
        val builder = MenuItemBuilder(ctx, DebugToolsFeature::class.java)
        builder.titleRes = R.string.action_debug_tools_title
        builder.iconRes = R.drawable.ic_settings_inactive
        builder.pressedColor = R.color.red_3
        builder.activeColor = R.color.red_1
        builder.inactiveColor = R.color.red_2
        // The position comes from ActionOrder, keyed by this class.
        builder.order = ActionOrder.getOrder(DebugToolsFeature::class.java)
        builder.checkable = true
        // The arguments name DebugToolsFragment by its class name, with an empty Bundle and the
        // flags true and false.
        builder.args =
            SimpleItemArgs(
                DebugToolsFragment::class.java.name,
                Bundle(),
                true,
                false
            )
        // The cast throws ClassCastException if build returns any type other than BuiltMenuItem.
        tool = builder.build() as MenuItemBuilder.BuiltMenuItem
    }

    override fun getMenuEntry():MenuEntry?{
        return tool
    }

    override fun getStore(): MessageSink? {
        return null
    }
}
