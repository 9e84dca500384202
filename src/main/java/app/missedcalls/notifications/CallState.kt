package app.missedcalls.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.contacts.ContactStore
import app.emergency9.EmergencyApi
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.model.User2
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import kirisun.KirisunDevice
import koin.KoinComponent

/**
 * The user-action journal feature: while it is enabled, calls are written to the gateway's
 * journal, and unread missed or offline calls addressed to the selected user show as
 * notifications.
 */
class CallState : MenuHost, KoinComponent {

    var journalManager: UserActionJournalManager? = null
        private set

    private var actions: AdapterCallbackTwo? = null
    private var appContext: Context? = null

    override fun onMenuAttached(context: Context) {
        val userManager = AppProvider.getComponent(ContactStore::class.java)
        val notifier = MissedCallNotifier(
            context.applicationContext,
            userManager,
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        )
        val manager = UserActionJournalManager(getKoin().get<EmergencyApi>(), userManager, notifier, KirisunDevice.ledHost)
        journalManager = manager
        actions = AdapterCallbackTwo(manager, notifier).also {
            ContextCompat.registerReceiver(context.applicationContext, it, AdapterCallbackTwo.filter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        appContext = context.applicationContext
        manager.loadNotReadEntries()
    }

    /**
     * A call between the selected user and [user] ended unanswered: it goes to the journal as
     * [type]. Nothing is recorded without a user or while the journal is off.
     */
    fun setActionCallAnswerStatus(user: User2?, type: ActionType) {
        val manager = journalManager ?: return
        if (user != null) manager.registerUserAction(type, manager.userManager.getSelected(), user)
    }

    override fun clear2() {
        actions?.let { appContext?.unregisterReceiver(it) }
        actions = null
        journalManager?.stop()
        journalManager = null
    }

    override fun getStore(): MessageSink? = null

    override fun getItemList(): Collection<Event>? = null

    override fun canShow(context: Context) = true

    override fun getItems(item: Any?): List<MenuEntry>? = null

    override fun <T : Any> createChips(item: T?): List<ViewFactory<T>>? = null

    override fun getMenuEntry(): MenuEntry? = null
}
