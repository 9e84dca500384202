package app.media.session

import android.os.Looper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.startup.InitializationProvider
import app.channel.PlaylistView
import app.channels.ChannelListPresenter
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.Channel2
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ReconnectLoop
import messages.MessageListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The drawer's "Channels" screen: the synchronised channels, the search, a row joins its channel, a long press offers the channel's actions. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ChannelListScreenTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun channelsFromTheDrawerAreSearchedJoinedAndOfferTheirActions() {
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser =
            User2().apply { setStringConfig("allow_ch", "1"); setStringConfig("allow_msg", "1") }
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        manager.applyConditions()
        val channels = AppProvider.getComponent(PlaylistView::class.java)!!
        listOf("Alpha", "Bravo", "Charlie").forEachIndexed { i, name -> channels.addItem(Channel2().apply { channelId = 11 + i; this.name = name; flags = 4 }) } // flags: the server's rights, enter (4)

        // The manifest's startup provider (the host creates no providers) starts the process lifecycle, which the list's view model follows.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start().resume()
        val activity = screen.get()
        activity.viewModel2.handleAction(manager.getFeature(ChannelListPresenter::class.java)!!.getMenuEntry()!!, true)
        val list = HubLink.await { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? ChannelListFragment }
        (AppProvider.container!!.get(ConnectionManager::class.java) as ReconnectLoop).service.onConnectionStateChanged(ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised))
        val rows = list.binding!!.rvChannelList
        fun shown() = rows.adapter!!.itemCount
        HubLink.await { shown().takeIf { it == 3 } }
        // Its options menu, as the action bar asks for it, inflates the receivers action and hides it on this screen.
        val menu = MenuBuilder(activity)
        list.onCreateOptionsMenu(menu, activity.menuInflater)
        list.onPrepareOptionsMenu(menu)
        assertEquals(listOf(false), (0 until menu.size()).map { menu.getItem(it) }.filter { it.itemId == R.id.actionSelectReceivers }.map { it.isVisible })

        list.binding!!.swSearchField.setQuery("rav", false)
        HubLink.await { shown().takeIf { it == 1 } }
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 800)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val link = HubLink { if (it == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null }
        row.performClick()
        assertEquals(listOf(12), link.sent<NorvivexProto.UserState>(MessageType.UserState).map { it.channelId })

        row.performLongClick()
        val mode = HubLink.await { list.actionMode.actionMode }
        val chat = mode.menu.findItem(R.string.feature_user_chat_action)!!
        list.actionMode.onActionItemClicked(mode, chat)
        HubLink.await { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? MessageListFragment }
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the process lifecycle stops
    }
}
