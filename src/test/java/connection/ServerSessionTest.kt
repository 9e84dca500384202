package connection

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.connection2.AppProvider
import app.connection2.EventHandler
import connection2.ConnectionInfo
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.StartApp
import com.norvivex.flex.NorvivexProto
import app.chat.MessageApi
import app.connection2.MessageType
import app.connection2.NorvivexConnection
import app.connection2.ProtoBuffer
import app.ptt.CallServiceContract
import app.sound.AudioControl
import app.sound.AudioControlProxy
import app.contacts.ContactStore
import dispatchserver.AppLinkTest
import org.koin.core.context.GlobalContext
import dispatchserver.DispatchServer
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.annotation.Config
import java.io.File
import java.security.Security

/**
 * The session below the app's genuine-build check (ConnectionManager2.connect, which this host's
 * unsigned package never passes; see LoginServerTest): the app's own state machine, link and
 * session, started in the running service, against the stand-in dispatch server, and a second
 * client on the app's own link beside it.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ServerSessionTest {
    private lateinit var server: DispatchServer
    private var loop: ReconnectLoop? = null

    @Before
    fun start() {
        Security.addProvider(BouncyCastleProvider()) // the device's BKS key store
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/server.p12") // a device set up to trust the stand-in
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        app.security.TlsUtils::class.java.getDeclaredField("keyStore").apply { isAccessible = true }.set(null, null) // built once per process
        server = DispatchServer(File("stubs/server/seed.json"), 0, 0).start()
        Robolectric.buildService(NorvivexService::class.java).create()
    }

    @After
    fun stop() {
        loop?.stop()
        server.close()
        for (key in listOf("trustStore", "trustStorePassword", "trustStoreType")) System.clearProperty("javax.net.ssl.$key")
        stopKoin()
    }

    private fun synchronised() = AppProvider.app!!.getConnectionManager().getConnectionState().state == ConnectionInfo.ConnectionState.Synchronised

    /** The state machine as ConnectionManager2 builds it, reporting to the hub, started as its connect() would start it past the check. */
    private fun connect(user: String, password: String, settled: () -> Boolean) {
        val manager = AppProvider.app!!.getConnectionManager()
        loop = ReconnectLoop(object : EventHandler {
            override fun onStart() = manager.serviceManagers.onStart()
            override fun logEvent(logLevel: Int, flags: Int, vararg args: Any?) = manager.serviceManagers.logEvent(logLevel, flags, *args)
        }, manager.settings, manager.resourceSettings, manager.serviceManagers, manager.sessionFactory)
        loop!!.onStartEvent(RuntimeEnvironment.getApplication(), ConnectionConfig("127.0.0.1", server.link.port(), user, password))
        settle(settled)
    }

    private fun settle(settled: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (settled()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun seedUsersSessionBringsTheSeedsChannelsToTheChannelList() {
        val names = { (1..3).mapNotNull { AppProvider.app!!.getCallManager().getItemAt(it)?.name } }
        connect("anna", "anna1") { names().size >= 3 && synchronised() }
        assertTrue("channels: ${names()}", names().containsAll(listOf("Dispatch", "Field team", "Night shift")))
        assertTrue(synchronised()) // ServerSync waits until the features attached (FeatureManager.readyLatch)
    }

    @Test
    fun wrongPasswordShowsItsOwnTextOnTheLoginScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val manager = AppProvider.app!!.getConnectionManager()
        connect("anna", "nope") { manager.getConnectionState().getReason() > 1 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionInfo.ConnectionState.Dissconnected, manager.getConnectionState().state)
        assertTrue(texts(login.window.decorView).contains(login.getString(R.string.connect_error_short_wrong_username_or_password)))
    }

    /** A second client, on the app's own link, writes to anna and joins a channel; anna's session shows both. */
    @Test
    fun secondClientsTextAndChannelJoinReachTheSession() {
        val texts = GlobalContext.get().get<MessageApi>().getCurrentMessage().test()
        connect("anna", "anna1", ::synchronised)
        val ben = AppLinkTest.AppLink(server, "ben", "ben1").synced()
        ben.conn.sendTcpMessage(MessageType.TAMessage, NorvivexProto.TAMessage.newBuilder().setUserId(2).setText("At the north gate"), null)
        ben.conn.sendTcpMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(ben.session).setChannelId(3), null)
        val contacts = AppProvider.app!!.get(ContactStore::class.java)
        settle { contacts.getContactById(3)?.channel?.id == 3 && texts.values().any { it.text == "At the north gate" && it.senderId == 3 } }
        assertEquals(3, contacts.getContactById(3)?.channel?.id)
        assertTrue("texts: ${texts.values().map { it.text }}", texts.values().any { it.text == "At the north gate" && it.senderId == 3 })
    }

    /** ben's voice (a packet as the app sends one, tunnelled) is played under his session; the voice anna's app records while she holds PTT reaches ben under hers, from its first packet. */
    @Test
    fun secondClientsVoiceIsPlayedAndTheVoiceRecordedWhilePttIsHeldReachesIt() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offset: Int, size: Int, blocking: Boolean) = size.also { Thread.sleep(20) }
        })
        connect("anna", "anna1", ::synchronised)
        val ben = AppLinkTest.AppLink(server, "ben", "ben1").synced()
        ben.conn.setForceTcp(true)
        val voice = ProtoBuffer(ByteArray(5)).apply { writeByte(0x80); writeVarLong(0); writeVarLong(2); writeBytes(byteArrayOf(7, 7)) }
        ben.conn.sendUdpMessage(voice.data, voice.data.size, false, false)
        val played = (loop!!.session as NorvivexConnection).audioOutput!!.routers
        settle { played[ben.session]?.frames?.isEmpty() == true }
        assertEquals(true, played[ben.session]?.frames?.isEmpty())

        val ptt = AppProvider.app!!.get(CallServiceContract::class.java)
        ptt.requestPtt(true, 0)
        // The record wait ends on the main thread, which runs while the test settles.
        settle { ptt.state.granted == 1 && (AppProvider.app!!.get(AudioControl::class.java) as AudioControlProxy).engine.isRecording() }
        val heard = ProtoBuffer(ben.next(MessageType.UDPTunnel)).apply { skipBytes(1) }
        assertEquals(AppProvider.app!!.userMessageHandler.ownSession.toLong(), heard.readVarLong())
        assertEquals(0L, heard.readVarLong()) // its sequence number
        ptt.requestPtt(false, 0)
    }

    private fun texts(view: View): List<String> = when {
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.visibility == View.VISIBLE -> listOf(view.text.toString())
        else -> emptyList()
    }
}
