package app.incomingcall

import android.content.Context
import app.connection2.MessageSink
import app.core.BaseFeature
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.log.AppLogger

/**
 * The incoming full-duplex call while it rings. An emergency raised meanwhile rejects it, so the
 * emergency session can start. It has no menu entry of its own.
 */
class IncomingCallFeature : BaseFeature(), MenuHost {
    var context: Context? = null
        private set

    override fun canShow(context: Context): Boolean = false
    override fun onMenuAttached(context: Context) {
        this.context = context
    }
    override fun getMenuEntry(): MenuEntry? = null
    override fun getItemList(): Collection<Any> = emptyList()
    override fun getStore(): MessageSink? = null
    override fun clear2() {
        context = null
        stop()
    }
    override fun <T> createChips(context: T): List<ViewFactory<T>>? = null
    override fun getItems(host: Any?): List<MenuEntry>? = null

    /** Ends the ringing call's subscriptions; the call machine drops the call itself. */
    fun rejectCall() {
        AppLogger.verbose { "rejectCall for emergency" }
        stop()
    }
}
