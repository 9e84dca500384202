package app.missedcalls.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalItem
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * ben's unanswered individual call, unread in anna1's journal (the stand-in gateway), shows as a notification
 * naming him once the journal feature starts; its "mark as read" marks the entry read on the gateway and takes the
 * notification away.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class MissedCallNotificationTest {
    private lateinit var session: GatewaySession

    @Before
    fun start() {
        session = GatewaySession()
    }

    @After
    fun stop() {
        session.close()
        stopKoin()
    }

    @Test
    fun unreadMissedCallIsNotifiedAndMarkedRead() {
        val app = RuntimeEnvironment.getApplication()
        val journal = session.gateway.uajRequests
        journal.submitItem(UserActionJournalItem(itemType = "INDIVIDUAL_CALL_MISSED", fromUser = 3, toUser = 2)).blockingFirst()
        val hub = session.joinApp()
        val contacts = hub.get(ContactStore::class.java)
        (contacts as UserManagerImpl).currentUser = User2().apply { id = 2; username = "anna1" }
        contacts.addContact(contacts.findContact(3, "ben").apply { id = 3; uid = 3 })

        hub.get(FeatureManager::class.java).enableFeature(CallState::class.java)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val shown = await { notifications.allNotifications.singleOrNull() }
        val title = app.getString(NotificationTypeRegistry.getConfig("INDIVIDUAL_CALL_MISSED")!!.titleRes) + " ben"
        assertEquals(title, shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.uaj_notification_mark_read), shown.actions[0].title)

        shown.actions[0].actionIntent.send()
        await { notifications.allNotifications.takeIf { it.isEmpty() } }
        await { journal.getNotReadEntries("[]").blockingFirst().items?.takeIf { it.isEmpty() } }
    }

    /** A missed call from a caller the contacts do not hold yet shows once the journal reloads (as when a call ends) after he arrived. */
    @Test
    fun missedCallFromACallerNotYetInTheContactsIsNotifiedOnTheNextReload() {
        val app = RuntimeEnvironment.getApplication()
        val journal = session.gateway.uajRequests
        journal.submitItem(UserActionJournalItem(itemType = "INDIVIDUAL_CALL_MISSED", fromUser = 3, toUser = 2)).blockingFirst()
        journal.submitItem(UserActionJournalItem(itemType = "INDIVIDUAL_CALL_MISSED", fromUser = 4, toUser = 2)).blockingFirst()
        val hub = session.joinApp()
        val contacts = hub.get(ContactStore::class.java)
        (contacts as UserManagerImpl).currentUser = User2().apply { id = 2; username = "anna1" }
        contacts.findContact(4, "carl")

        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(CallState::class.java)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        await { notifications.allNotifications.singleOrNull() }

        contacts.findContact(3, "ben")
        features.getFeature(CallState::class.java)!!.journalManager!!.loadNotReadEntries()
        val missed = app.getString(NotificationTypeRegistry.getConfig("INDIVIDUAL_CALL_MISSED")!!.titleRes)
        val shown = await { notifications.allNotifications.takeIf { it.size == 2 } }
        assertEquals(setOf("$missed ben", "$missed carl"), shown.map { it.extras.getString(Notification.EXTRA_TITLE) }.toSet())
    }
}
