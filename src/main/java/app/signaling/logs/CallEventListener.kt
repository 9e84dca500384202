package app.signaling.logs

import android.content.Context
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.contacts.ContactStore
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.features.broadcast_call.BroadcastCallInteractorImpl
import connection2.ConnectionManager

/**
 * The broadcast call feature: this user talks to a chosen set of users, who are made listeners of
 * the user's current channel for the length of the call (see [BroadcastSession]).
 */
class CallEventListener : MenuHost {

    /** Opens the broadcast call screen for a set of users. */
    val interactor = BroadcastCallInteractorImpl()

    private val session by lazy {
        BroadcastSession(
            AppProvider.getComponent(ConnectionManager::class.java),
            AppProvider.getComponent(ContactStore::class.java)
        )
    }

    /** The broadcast of this user; one at a time. */
    fun broadcast(): BroadcastSession = session

    /** The action that starts a broadcast call to the users of a list. */
    fun usersAction(): BroadcastCallInteractorImpl = interactor

    override fun onMenuAttached(context: Context) {}

    override fun clear2() {
        if (session.controller.channelId >= 0) session.stop()
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context): Boolean = true

    override fun <T : Any?> createChips(context: T): List<ViewFactory<T>>? = null

    /** The server's answers to the listener subscriptions of the running broadcast. */
    override fun getStore(): MessageSink = broadcast().controller

    override fun getItemList(): Collection<Event>? = null

    override fun getItems(host: Any?): List<MenuEntry>? = null
}
