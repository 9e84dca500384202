/*
 * Supplies the navigation menu entry for the message list. onMenuAttached creates the
 * MessageFeature and the menu item that opens LwpListFragment, the getters hand them out, and
 * clear2 finishes the feature's notification and releases it.
 */
package app.entries

import android.content.Context
import android.os.Bundle
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.MenuItemBuilder.BuiltMenuItem
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R

class ValviRoNavItem : MenuHost {

    var tab: BuiltMenuItem? = null
    var presenter: MessageFeature? = null
    var listener: ValviRoListener? = null
    var attached: Boolean = false

    override fun canShow(context: Context): Boolean = true

    override fun onMenuAttached(context: Context) {
        // The feature gets the listener held at this moment, so assigning listener afterwards does
        // not reach it.
        presenter = MessageFeature(context).apply { this.listener = this@ValviRoNavItem.listener }
        listener?.onDetach()

        // The build result is cast to BuiltMenuItem, and the cast throws if build returns another
        // type.
        tab = MenuItemBuilder(context, ValviRoNavItem::class.java).apply {
            titleRes = R.string.lone_worker_list
            iconRes = R.drawable.ic_emergency_journal_inactive
            pressedColor = R.color.navigation_drawer_inactive
            activeColor = R.color.navigation_drawer_active
            inactiveColor = R.color.navigation_drawer_active
            order = ActionOrder.getOrder(ValviRoNavItem::class.java)
            args = SimpleItemArgs(LwpListFragment::class.java.name, Bundle(), true, false)
        }.build() as BuiltMenuItem
    }

    override fun getStore(): MessageFeature? = presenter
    override fun getMenuEntry(): MenuEntry? = tab
    /**
     * All of these MenuHost queries return null for this host.
     */
    override fun <T : Any?> createChips(selectable: T): List<ViewFactory<T>>? = null
    override fun getItemList(): Collection<Event>? = null
    override fun getItems(ignored: Any?): List<MenuEntry>? = null

    override fun clear2() {
        // With no feature this does nothing; afterwards getStore returns null until onMenuAttached
        // runs again.
        presenter?.let {
            it.notificationShown = true
            it.updateNotification()
            presenter = null
        }
    }
}
