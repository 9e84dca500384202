package kg

import android.content.Context
import android.os.Bundle
import app.connection2.MessageSink
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.keys4.ShortcutsFragment
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R

/**
 * Drawer feature of the home shortcut tiles: its entry opens the tiles screen.
 */
class ShortcutFeature : MenuHost {

    /** The drawer entry; null until the menu attaches the feature. */
    var shortcut: MenuEntry? = null
        private set

    override fun onMenuAttached(context: Context) {
        val builder = MenuItemBuilder(context, ShortcutFeature::class.java)
        builder.titleRes = R.string.shortcuts_title
        builder.iconRes = R.drawable.ic_shortcuts_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(ShortcutFeature::class.java)
        builder.checkable = true
        builder.args = SimpleItemArgs(ShortcutsFragment::class.java.name, Bundle(), false, true)
        shortcut = builder.build()
    }

    override fun getMenuEntry(): MenuEntry? = shortcut

    override fun canShow(context: Context) = true

    override fun getStore(): MessageSink? = null

    override fun getItemList(): Collection<Event>? = null

    override fun getItems(item: Any?): List<MenuEntry>? = null

    override fun <T : Any?> createChips(`object`: T): List<ViewFactory<T>>? = null

    override fun clear2() {
        shortcut = null
    }
}
