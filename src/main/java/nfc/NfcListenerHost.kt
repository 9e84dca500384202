package nfc

import android.content.Context
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.StringListener
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/**
 * A feature without a menu entry that hands the text of each NFC tag read to its listeners (the
 * task manager and the guard tour enable it while they wait for tags). Callers change [listeners]
 * under its own lock.
 */
class NfcListenerHost : MenuHost {

    val listeners: MutableSet<StringListener> = LinkedHashSet()

    fun addListener(listener: StringListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: StringListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /** Hands a tag's text to every listener. */
    fun dispatch(text: String) {
        val current = synchronized(listeners) { listeners.toList() }
        current.forEach { it.accept(text) }
    }

    override fun onMenuAttached(context: Context) = Unit

    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context): Boolean = false

    override fun <T> createChips(selection: T): List<ViewFactory<T>>? = null

    override fun getStore(): MessageSink? = null

    override fun clear2() {
        synchronized(listeners) { listeners.clear() }
    }

    override fun getItems(item: Any?): List<MenuEntry>? = null

    override fun getItemList(): Collection<Event>? = null
}
