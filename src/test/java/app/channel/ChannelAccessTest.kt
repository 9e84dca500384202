package app.channel

import app.chat.MessageApi
import app.connection2.AppProvider
import app.connection2.MessageType
import app.statusmessage.StatusMessageStore
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection.ReconnectLoop
import device.DeviceHandler
import dispatchserver.AppLinkTest
import dispatchserver.GatewaySession
import model.StatusMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/** anna's session takes the stand-in's channel rights (Dispatch gives no enter right, the others do). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ChannelAccessTest {
    @get:Rule
    val session = GatewaySession()
    private var loop: ReconnectLoop? = null

    @After
    fun stop() {
        loop?.stop()
    }

    /** anna signed in on the link, past the genuine-build check as ServerSessionTest starts her session, until [until]. */
    private fun <T : Any> signIn(until: (PlaylistView) -> T?): T {
        loop = session.signIn()
        return HubLink.await { until(AppProvider.app!!.getCallManager()) }
    }

    @Test
    fun theChannelsGrantingEnterAreListedAndDispatchIsNot() {
        val channels = signIn { (it as ChannelManagerImpl).takeIf { c -> c.getItemAt(3)?.archived == true } } // the last channel's rights came
        assertEquals(listOf("Field team", "Night shift"), channels.getOtherChannels().map { it.name })
    }

    @Test
    fun annasChannelBecomesCurrentAndBensTextOnItIsShown() {
        val texts = GlobalContext.get().get<MessageApi>().getCurrentMessage().test()
        signIn { it.getCurrentItem().takeIf { c -> c.channelId == 2 } }
        val ben = AppLinkTest.AppLink(session.server, "ben", "ben1").synced()
        ben.conn.sendTcpMessage(MessageType.TAMessage, NorvivexProto.TAMessage.newBuilder().setChannelId(2).setText("Gate 3 is open"), null)
        assertEquals(3, HubLink.await { texts.values().firstOrNull { it.text == "Gate 3 is open" } }.senderId)
    }

    /** The server moves her to its first channel, Dispatch, which she may not enter; the app joins her to Night shift. */
    @Test
    fun removingAnnasChannelJoinsTheNextSheMayEnter() {
        val channels = signIn { it.takeIf { c -> c.getCurrentItem().channelId == 2 } }
        val ben = AppLinkTest.AppLink(session.server, "ben", "ben1").synced()
        ben.conn.sendTcpMessage(MessageType.ChannelRemove, NorvivexProto.ChannelRemove.newBuilder().setChannelId(2), null)
        HubLink.await { session.server.users[2]!!.channel.takeIf { it == 3 } }
        HubLink.await { channels.getCurrentItem().takeIf { it.channelId == 3 } }
    }

    /** The status tile's pick goes to anna's current channel, not to her own id. */
    @Test
    fun theStatusTilesMessageGoesToTheCurrentChannel() {
        signIn { it.getCurrentItem().takeIf { c -> c.channelId == 2 } }
        val catalogue = GlobalContext.get().get<StatusMessageStore>() // the tile sends from the catalogue it loads
        HubLink.await { catalogue.getStatusMessages().takeIf { it.size == 3 } }
        GlobalContext.get().get<DeviceHandler>().onStatusMessageSelected(StatusMessage(2, "On the way", "On the way to the site", null))
        val sent = HubLink.await { synchronized(session.server) { session.server.messages.lastOrNull { it.text == "On the way to the site" } } }
        assertEquals(2, sent.channelId)
    }
}
