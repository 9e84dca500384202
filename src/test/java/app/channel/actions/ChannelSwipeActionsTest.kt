package app.channel.actions

import app.channel.PlaylistView
import app.chat7.ChatFeature
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.feature.Callback
import app.feature.MenuEntry
import app.feature.ServiceCallbacks
import app.features2.FeatureManager
import app.model.Channel2
import app.model.User2
import app.ptt5.TextSource
import app.swipe.SwipeActionSource
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.annotation.Config

/** A channel row's chat swipe (the row's position is its channel's id), as the channel list takes its actions from Koin, opens the channel's chat while the chat feature runs. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ChannelSwipeActionsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theChatSwipeOpensTheChannelsChatOnlyWhileTheChatFeatureRuns() {
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { setStringConfig("allow_msg", "1") }
        manager.applyConditions()
        AppProvider.getComponent(PlaylistView::class.java)!!.addItem(Channel2().apply { channelId = 31; name = "Ops" })
        val chat = GlobalContext.get().get<SwipeActionSource>(named(SwipeActionSource.SwipeListType.CHANNEL_LIST)).rightActions[1]
        val opened = ArrayList<MenuEntry>()
        val screen = object : ServiceCallbacks {
            override fun onEvent(event: MenuEntry) { opened += event }
            override fun onUpdate(listener: Callback?) {}
            override fun isReady() = true
            override fun onStateChanged(state: TextSource) {}
        }

        assertTrue(chat.actionEnabled(31))
        chat.action(31, screen)
        assertEquals(31, opened.single().args.bundle.getInt("channelId"))
        manager.disableFeature(ChatFeature::class.java)
        assertFalse(chat.actionEnabled(31))
    }
}
