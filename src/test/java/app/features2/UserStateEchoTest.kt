package app.features2

import app.channel.PlaylistView
import app.connection2.MessageSink
import app.connection2.MessageType
import com.google.protobuf.MessageLite
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import minenix.MineNixFeature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

/**
 * The server echoes each UserState of the user's own, which the app takes as an update of its user; the
 * features' conditions are applied again only when what they read changed, so the features that send UserStates as
 * they start (mute, multi-listen) are not restarted by each echo. The session is started as ServiceStatusBroadcasterTest starts it.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class UserStateEchoTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun listeningToTwoChannelsBringsNoUserStateStorm() {
        val app = RuntimeEnvironment.getApplication()
        session.server.users[2]!!.config.putAll(mapOf("allow_mute" to "1", "a_mtlstn" to "1"))
        session.server.channels[1]!!.permissions = session.server.channels[3]!!.permissions // Dispatch too may be entered
        val hub = session.joinApp()
        val loop = session.signIn(hub)
        try {
            val features = hub.get(FeatureManager::class.java)
            val channels = hub.get(PlaylistView::class.java)
            fun channel(id: Int) = HubLink.await { channels.allItems.firstOrNull { it.channelId == id } }
            for (id in listOf(1, 3)) {
                HubLink.await { features.getFeature(MineNixFeature::class.java)?.getItems(channel(id))?.single() }.performAction(app)
            }
            HubLink.await { listOf(channel(1), channel(3)).takeIf { both -> both.all { it.isDynamicCallActive } } } // the server's echo marks them listened
            val userStates = AtomicInteger()
            features.messageRouter.register(object : MessageSink {
                override fun getExpectedTypes() = setOf(MessageType.UserState)
                override fun onMessage(type: MessageType, message: MessageLite) { userStates.incrementAndGet() }
            })
            Thread.sleep(3000)
            assertEquals(0, userStates.get())
        } finally {
            loop.stop()
        }
    }
}
