package app.statusmessage

import app.channel.PlaylistView
import app.model.Channel2
import app.statusmessages.StatusMessageShortcutEntity
import app.sync.UserSettingsLookup
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.managers.store.model.StatusMessageShortcut
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import protocol.AppComponents
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import store.DatabaseProvider
import store.StoreDatabaseHelper

/** The status messages' shortcuts follow the server's catalogue on its stm_delete event. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class StatusMessageEventsTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun aMessageTheServerDeletesLeavesTheShortListWhileTheOthersStay() {
        val hub = session.joinApp()
        hub.getUserManager().database = StoreDatabaseHelper(RuntimeEnvironment.getApplication()).writableDatabase // as sign-in opens it
        hub.get(PlaylistView::class.java).addItem(Channel2().apply { channelId = 2; name = "Field team"; flags = 4 }) // flags: the server's rights, enter (4)
        val shortcuts = GlobalContext.get().get<StatusMessageShortcutRepository>()
        val owner = GlobalContext.get().get<UserSettingsLookup>().userSetting
        for (id in 1..2) shortcuts.saveShortcut(StatusMessageShortcutEntity(null, 2, id, true, "", id, "message $id", owner))
        val catalogue = GlobalContext.get().get<StatusMessageStore>() // each of the app's screens makes its own
        HubLink.await { catalogue.getStatusMessages().takeIf { it.size == 3 } }

        synchronized(session.server) { session.server.gateway.statusMessages.remove(1) } // "On the way", id 2
        HubLink.await { // sent until the app's event filter (sent every 5 s) lets it through
            session.server.gateway.publish("stm_delete", "{}", null)
            shortcuts.getAll().none { it.statusMessageId == 2 && it.shortlisted }.takeIf { it }
        }
        assertEquals(listOf(1 to true, 2 to false), shortcuts.getAll().map { it.statusMessageId to it.shortlisted })
    }

    @Test
    fun aShortcutsStaleTitleTakesTheServersTitleOnTheFirstLoad() {
        val hub = session.joinApp()
        hub.getUserManager().database = StoreDatabaseHelper(RuntimeEnvironment.getApplication()).writableDatabase // as sign-in opens it
        val shortcuts = GlobalContext.get().get<StatusMessageShortcutRepository>()
        val owner = GlobalContext.get().get<UserSettingsLookup>().userSetting
        shortcuts.saveShortcut(StatusMessageShortcutEntity(null, 2, 1, true, "", 1, "old title", owner))
        val catalogue = GlobalContext.get().get<StatusMessageStore>() // its first load lists the server's messages
        HubLink.await { catalogue.getStatusMessages().takeIf { it.size == 3 } }
        assertEquals("On duty", shortcuts.getAll().single().title)
    }

    @Test
    fun aTitleUpdateLeavesAnotherUsersShortcutForTheSameMessageAsItWas() {
        val hub = session.joinApp()
        hub.getUserManager().database = StoreDatabaseHelper(RuntimeEnvironment.getApplication()).writableDatabase // as sign-in opens it
        val shortcuts = GlobalContext.get().get<StatusMessageShortcutRepository>()
        val owner = GlobalContext.get().get<UserSettingsLookup>().userSetting
        shortcuts.saveShortcut(StatusMessageShortcutEntity(null, 2, 1, true, "", 1, "old title", "another user"))
        shortcuts.saveShortcut(StatusMessageShortcutEntity(null, 2, 1, true, "", 1, "old title", owner))
        shortcuts.updateTitle(1, "On duty")

        val rows = AppComponents[DatabaseProvider::class.java]!!.openSession()!!.selectFrom(StatusMessageShortcut::class.java).where("statusMessageId = ?", "1").build()
        assertEquals(mapOf("another user" to "old title", owner to "On duty"), rows.associate { it.ownerUserUuid to it.title })
    }
}
