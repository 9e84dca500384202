package app.channels

import app.call.ButtonController
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.User2
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.Channel2
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.channel_list.channels_view.ChannelListViewModel
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import connection2.ConnectionInfo
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** "allow_ch" brings the channel list's drawer entry, and the handset's channel keys step around the pinned channel; the list's sort button orders its channels. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ChannelStepTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun channelKeysJoinTheNeighboursOfThePinnedChannelAndTheSettingReversesThem() {
        val link = HubLink { if (it == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null }
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        User2().also { (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = it }.setStringConfig("allow_ch", "1")
        manager.applyConditions()
        assertEquals(app.media.session.ChannelListFragment::class.java.name,
            manager.getFeature(ChannelListPresenter::class.java)!!.getMenuEntry()!!.args.name)
        val channels = AppProvider.getComponent(PlaylistView::class.java)!!
        listOf("Alpha", "Bravo", "Charlie").forEachIndexed { i, name ->
            channels.addItem(Channel2().apply { channelId = 11 + i; this.name = name; pinned = i == 1; flags = 4 }) // flags: the server's rights, enter (4)
        }
        val joined = { link.sent<NorvivexProto.UserState>(MessageType.UserState).map { it.channelId } }

        val keys = ButtonController()
        keys.channelDown()
        keys.channelUp()
        assertEquals(listOf(13, 11), joined())
        AppPreferences(RuntimeEnvironment.getApplication()).preferences.edit().putBoolean("use_hw_intents_channel_reverse", true).commit()
        keys.channelDown()
        assertEquals(listOf(13, 11, 11), joined())
        manager.disableFeature(ChannelListPresenter::class.java)
        keys.channelDown()
        assertEquals(3, joined().size)
        assertNull(manager.getFeature(ChannelListPresenter::class.java))
    }

    @Test
    fun theListsSortButtonOrdersTheChannelsByNameAndBack() {
        val channels = AppProvider.getComponent(PlaylistView::class.java)!!
        channels.addItem(Channel2().apply { channelId = 21; name = "Zulu"; sortRank = 1; flags = 4 })
        channels.addItem(Channel2().apply { channelId = 22; name = "alpha"; sortRank = 2; flags = 4 })
        val screen = GlobalContext.get().get<ChannelListViewModel>()
        val toggled = screen.sortToggled.test()
        assertEquals(listOf("Zulu", "alpha"), channels.allItems.map { it.name })
        screen.toggleSortType()
        assertEquals(listOf("alpha", "Zulu"), channels.allItems.map { it.name })
        screen.toggleSortType()
        assertEquals(listOf("Zulu", "alpha"), channels.allItems.map { it.name })
        assertEquals(listOf(false, true, false), toggled.values())
    }
}
