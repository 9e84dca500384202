package kg

import android.content.Context
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.tiles.TileSpec
import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/**
 * A feature that shows itself as one home-screen tile. The call-request tiles implement the
 * feature's members under the names below; a tile offers no chips, store, events or item actions
 * unless it says so.
 */
interface ShortcutItemProvider : MenuHost {
    val item: TileSpec

    fun initShortcut(context: Context) {}
    fun onShortcutClick() {}
    fun getShortcutItem(): MenuEntry? = null
    fun getActions(): MessageSink? = null
    fun getEvents(): Collection<Event>? = null
    fun <T : Any?> getSubItems(subviewContext: T): List<ViewFactory<T>>? = null
    fun isAvailable(context: Context): Boolean = false
    fun getRoutes(context: Any?): List<MenuEntry>? = null

    override fun onMenuAttached(context: Context) = initShortcut(context)
    override fun clear2() = onShortcutClick()
    override fun getMenuEntry(): MenuEntry? = getShortcutItem()
    override fun getStore(): MessageSink? = getActions()
    override fun getItemList(): Collection<*>? = getEvents()
    override fun <T : Any> createChips(context: T): List<ViewFactory<T>>? = getSubItems(context)
    override fun canShow(context: Context): Boolean = isAvailable(context)
    override fun getItems(host: Any?): List<MenuEntry>? = getRoutes(host)
}
