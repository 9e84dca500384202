package com.norvivex.flex.features.status_messages.presentation.shortcut_creator

import android.app.Activity
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import app.channel.PlaylistView
import app.chat.status.SelectChannelFragment
import app.model.Channel2
import app.statusmessage.ShortcutHelper
import app.statusmessage.StatusMessageShortcutRepository
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import store.StoreDatabaseHelper

/** The shortcut editor's "add status message" lists the gateway's catalogue; the picked message and channel are stored as a shortcut at the editor's slot. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class StatusMessageShortcutTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun thePickedMessageIsStoredForThePickedChannelAtTheSlot() {
        val hub = session.joinApp()
        hub.getUserManager().database = StoreDatabaseHelper(RuntimeEnvironment.getApplication()).writableDatabase // as sign-in opens it
        hub.get(PlaylistView::class.java).addItem(Channel2().apply { channelId = 2; name = "Field team"; flags = 4 }) // flags: the server's rights, enter (4)
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<ShortcutHelper>().openAddShortcutScreen(editor, 4)
        val screen = Robolectric.buildActivity(AddStatusMessageShortcutActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()

        val messages = HubLink.await { screen.findViewById<ListView>(R.id.listViewItems).takeIf { (it.adapter?.count ?: 0) > 0 } }
        assertEquals(listOf("On duty", "On the way", "Need help"), (0 until messages.adapter.count).map { messages.adapter.getItem(it).toString() })
        messages.setItemChecked(1, true)
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_next, 0)
        val channels = HubLink.await { screen.supportFragmentManager.fragments.filterIsInstance<SelectChannelFragment>().singleOrNull()?.view }
        val list = HubLink.await { channels.findViewById<ListView>(R.id.listViewItems).takeIf { (it.adapter?.count ?: 0) > 0 } }
        list.setItemChecked(0, true)
        channels.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_done, 0)

        val shortcut = GlobalContext.get().get<StatusMessageShortcutRepository>().getAll().single()
        assertEquals(listOf(2, 2, 4, "On the way"), listOf(shortcut.statusMessageId, shortcut.channelId, shortcut.position, shortcut.title))
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun nextWithNoMessageCheckedAsksForOneInsteadOfCrashing() {
        val hub = session.joinApp()
        hub.getUserManager().database = StoreDatabaseHelper(RuntimeEnvironment.getApplication()).writableDatabase // as sign-in opens it
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<ShortcutHelper>().openAddShortcutScreen(editor, 4)
        val screen = Robolectric.buildActivity(AddStatusMessageShortcutActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        HubLink.await { screen.findViewById<ListView>(R.id.listViewItems).takeIf { (it.adapter?.count ?: 0) > 0 } }

        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_next, 0)
        assertEquals(screen.getString(R.string.select_status_message_toast), ShadowToast.getTextOfLatestToast())
        assertEquals(false, screen.isFinishing)
    }
}
