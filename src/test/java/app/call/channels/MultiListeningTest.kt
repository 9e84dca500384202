package app.call.channels

import app.channel.PlaylistView
import app.connection2.MessageSink
import app.connection2.MessageType
import app.model.Channel2
import app.mute.control.MuteController
import app.mute.state.MuteRepository
import app.mute.state.MuteState
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** Per-channel listening as the app's Koin hands it out: start and stop go to the server as the user's state, the server's echo for the own user marks the channel listening. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class MultiListeningTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun listeningGoesToTheServerAndItsEchoMarksTheChannel() {
        val listening = GlobalContext.get().get<ChannelListening>()
        val repository = GlobalContext.get().get<MuteRepository>()
        val link = HubLink() // after the repository, which watches the real link's state
        val channels = link.hub.get(PlaylistView::class.java)
        val alpha = Channel2().apply { channelId = 5; name = "Alpha" }
        channels.addItem(alpha)
        val me = link.addContact("anna", 2).apply { current = true }
        val states = { link.sent<NorvivexProto.UserState>(MessageType.UserState).map { it.listeningChannelsList to it.muteChannelsList } }

        listening.startListening(5)
        assertEquals(listOf(listOf(5L) to listOf(-6L)), states())
        await { repository.getState(5).takeIf { it == MuteState.LISTENING } } // the store writes on its own thread

        (listening as MessageSink).onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder()
            .setUserId(me.id).addListeningChannels(5).addMuteChannels(-6).build())
        assertTrue(alpha.isDynamicCallActive)

        listening.stopListening(5)
        assertEquals(listOf(-6L) to listOf(-6L), states().last())
        await { repository.getState(5).takeIf { it == MuteState.NONE } }
        (listening as MessageSink).onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder()
            .setUserId(me.id).addListeningChannels(-6).addMuteChannels(-6).build())
        assertFalse(alpha.isDynamicCallActive)
    }

    @Test
    fun aZeroInTheOwnStatesMuteListsMutesChannelAndUserZero() {
        val listening = GlobalContext.get().get<ChannelListening>()
        val mutes = GlobalContext.get().get<MuteController>()
        val repository = GlobalContext.get().get<MuteRepository>()
        val link = HubLink()
        val me = link.addContact("anna", 2).apply { current = true }
        // channel 0 and user 0 muted, as ListeningStateUpdater sends them (listening -1, mute 0) and the server echoes
        val state = NorvivexProto.UserState.newBuilder().setUserId(me.id)
            .addListeningChannels(-1).addMuteChannels(0).addMuteUsers(0).build()

        (listening as MessageSink).onMessage(MessageType.UserState, state)
        (mutes as MessageSink).onMessage(MessageType.UserState, state)
        await { repository.getListening().takeIf { it.isNotEmpty() } } // the store writes on its own thread
        assertEquals(listOf(0 to MuteState.MUTED), repository.getListening()) // nothing for channel -1
        await { repository.getMuted().takeIf { it.isNotEmpty() } }
        assertEquals(listOf(0 to MuteState.MUTED), repository.getMuted())
        assertTrue(mutes.isMuted(0))
    }
}
