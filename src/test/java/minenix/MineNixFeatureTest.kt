package minenix

import app.channel.PlaylistView
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.Channel2
import app.mute.state.MuteRepository
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The user's "a_mtlstn" runs the multi-listen feature; a channel's menu entry starts listening at the server, and once the server's echo marks the channel listened, the entry stops it. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class MineNixFeatureTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theFlagBringsTheChannelsListenEntryAndAfterTheServersEchoItStops() {
        Robolectric.buildService(NorvivexService::class.java).create()
        GlobalContext.get().get<MuteRepository>() // before the link: it watches the real link's state
        val link = HubLink { if (it == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null }
        val me = link.addContact("anna", 2).apply { current = true } // the echo names the user by id
        (link.hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = me
        val features = link.hub.get(FeatureManager::class.java)
        features.applyConditions()
        assertNull(features.getFeature(MineNixFeature::class.java))
        me.setStringConfig("a_mtlstn", "1")
        features.applyConditions()
        val feature = features.getFeature(MineNixFeature::class.java)!!
        val alpha = Channel2().apply { channelId = 5; name = "Alpha" }
        link.hub.get(PlaylistView::class.java).addItem(alpha)
        val listened = { link.sent<NorvivexProto.UserState>(MessageType.UserState).map { it.listeningChannelsList } }
        val context = RuntimeEnvironment.getApplication()

        assertEquals(listOf(emptyList<Long>()), HubLink.await { listened().takeIf { it.isNotEmpty() } }) // on start: the kept listening, none

        feature.getItems(alpha)!!.single().performAction(context)
        assertEquals(listOf(5L), listened().last())
        feature.getStore()!!.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder()
            .setUserId(2).addListeningChannels(5).addMuteChannels(-6).build())
        feature.getItems(alpha)!!.single().performAction(context)
        assertEquals(listOf(-6L), listened().last())
    }
}
