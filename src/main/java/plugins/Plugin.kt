package plugins

import android.content.Context
import android.view.View
import app.connection2.MessageSink
import app.feature.ItemAction
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import core.EventSink

/**
 * A feature (MenuHost) under the names the video call feature implements: created and destroyed
 * with the menu, offering actions for an item and indicators beside it.
 */
interface Plugin : MenuHost {
    fun onCreate(ctx: Context)
    fun onDestroy()
    fun isAvailable(context: Context): Boolean
    fun <T> getItemIndicators(item: T): List<ItemIndicator<T>>?
    fun getActions(item: Any?): List<PluginAction>
    fun getMainAction(): PluginAction?
    fun getEventSink(): EventSink
    fun getEvents(): Collection<Event>?

    override fun onMenuAttached(context: Context) = onCreate(context)
    override fun clear2() = onDestroy()
    override fun canShow(context: Context): Boolean = isAvailable(context)
    override fun <T> createChips(context: T): List<ViewFactory<T>>? = getItemIndicators(context)
    override fun getItems(host: Any?): List<MenuEntry> = getActions(host)
    override fun getMenuEntry(): MenuEntry? = getMainAction()
    override fun getStore(): MessageSink = getEventSink()
    override fun getItemList(): Collection<*>? = getEvents()
}

/** A plugin's action: a menu entry. */
typealias PluginAction = MenuEntry

/** What an action runs when chosen. */
typealias ActionCallback = ItemAction

/** An indicator shown beside an item (a chip view). */
interface ItemIndicator<T> : ViewFactory<T> {
    fun bind(item: T, view: View)

    override fun bindView(item: T, view: View) = bind(item, view)
}

/** Builds a plugin action as a menu entry of the plugin's class. */
class ActionBuilder(private val context: Context, private val targetClass: Class<out MenuHost>) {
    var title = 0
    var icon = 0
    var order = 0
    var enabled = false
    var callback: ActionCallback? = null

    fun build(): PluginAction = MenuItemBuilder(context, targetClass).also {
        it.titleRes = title
        it.iconRes = icon
        it.order = order
        it.enabled = enabled
        it.action = callback
    }.build()
}
