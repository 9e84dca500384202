/*
 * Logout entry in the navigation drawer. On menu attach it builds a checkable item with a logout
 * title, icon and colors, and routes the item's clicks back to this host through a forwarding
 * handler. The item stays null until onMenuAttached runs, so getMenuEntry returns null before
 * then. The entry is always showable and supplies no chips, store, items or events.
 */
package app.logout

import android.content.Context
import app.chat8.ForwardingHandler
import app.connection2.MessageSink
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.logout.LogoutController

class LogoutDrawerItem : MenuHost {

    private var item: MenuItemBuilder.BuiltMenuItem? = null
    /**
     * Created in onMenuAttached; reading it before then throws.
     */
    lateinit var logoutPresenter: LogoutController

    override fun onMenuAttached(context: Context) {
        logoutPresenter = LogoutController(context)
        val builder = MenuItemBuilder(context, this::class.java)
        builder.titleRes = R.string.logout
        builder.iconRes = R.drawable.ic_logout_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        // The drawer position is looked up from the action order for this class.
        builder.order = ActionOrder.getOrder(this::class.java)
        builder.checkable = true
        builder.action = ForwardingHandler(this)
        item = builder.build() as MenuItemBuilder.BuiltMenuItem
    }

    override fun getMenuEntry(): MenuEntry? = item

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun <T> createChips(manager: T): List<ViewFactory<T>>? = null

    override fun getStore(): MessageSink? = null
    override fun clear2() = Unit
    override fun getItems(manager: Any?): MutableList<MenuEntry>? = null

    override fun getItemList(): Collection<Event>? = null
}
