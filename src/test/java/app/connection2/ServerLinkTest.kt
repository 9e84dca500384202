package app.connection2

import android.app.Application
import app.core.PasswordHasher
import app.core.TrafficStatsRecorder
import async.TrafficStorage
import com.norvivex.flex.DeviceState
import com.norvivex.flex.NorvivexProto
import connection.ConnectionListener
import java.io.DataInputStream
import java.io.DataOutputStream
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The server link's TCP framing (type, length, protobuf) both ways, and the version check on Version. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerLinkTest {
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    private val received = mutableListOf<Pair<Short, ByteArray>>()
    private lateinit var server: ServerSocket
    private lateinit var client: Socket
    private lateinit var peer: Socket
    private lateinit var recorder: TrafficStatsRecorder
    private lateinit var link: ServerConnection

    @Before
    fun connect() {
        val context = RuntimeEnvironment.getApplication()
        recorder = TrafficStatsRecorder(context, TrafficStorage(context)).apply { start() }
        val locator = proxy<ServiceLocator> { name, _ -> if (name == "getNetworkMonitor") recorder else null }
        val device = proxy<DeviceState> { name, _ -> if (name == "getMajorVersion") 5 else null }
        server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        client = Socket(InetAddress.getLoopbackAddress(), server.localPort)
        peer = server.accept()
        link = ServerConnection(proxy<ConnectionListener> { _, _ -> null }, "127.0.0.1", server.localPort, 1024, locator, device, NorvivexConnectionOptions())
        link.tcpOutput = DataOutputStream(client.getOutputStream())
        link.tcpInput = DataInputStream(client.getInputStream())
        link.listener = proxy<Session> { name, args ->
            if (name == "processTcp") received.add(args!![0] as Short to args[1] as ByteArray)
            null
        }
    }

    @After
    fun close() {
        recorder.stop()
        client.close(); peer.close(); server.close()
    }

    private fun sendFromServer(type: MessageType, message: com.google.protobuf.MessageLite) {
        val out = DataOutputStream(peer.getOutputStream())
        out.writeShort(type.ordinal); out.writeInt(message.serializedSize); message.writeTo(out); out.flush()
    }

    @Test
    fun messagesAreFramedByTypeAndLengthBothWays() {
        link.sendTcpMessage(MessageType.Ping, NorvivexProto.Ping.newBuilder().setTimestamp(42), null)
        val input = DataInputStream(peer.getInputStream())
        assertEquals(MessageType.Ping.ordinal, input.readShort().toInt())
        val bytes = ByteArray(input.readInt()).also { input.readFully(it) }
        assertEquals(42L, NorvivexProto.Ping.parseFrom(bytes).timestamp)
        assertTrue(recorder.getUploadBytes(0) > 0)

        sendFromServer(MessageType.Version, NorvivexProto.Version.newBuilder().setVersion(5 shl 16 or (5 shl 8)).build())
        link.TcpReader(Any()).step()
        assertEquals(0.toShort(), received.single().first)
        assertEquals(5 shl 16 or (5 shl 8), NorvivexProto.Version.parseFrom(received.single().second).version)
        assertTrue(PasswordHasher.versionSubject.value!!)
        assertTrue(recorder.getDownloadBytes(0) > 0)
    }

    @Test
    fun serverTwoMajorVersionsAwayIsRejected() {
        sendFromServer(MessageType.Version, NorvivexProto.Version.newBuilder().setVersion(7 shl 16).build())
        try {
            link.TcpReader(Any()).step()
            fail("version mismatch expected")
        } catch (e: RuntimeException) {
            assertSame(ServerConnection.VERSION_MISMATCH, e)
        }
        assertTrue(received.isEmpty())
    }

    @Test
    fun frameOfUnknownTypeIsSkippedAndTheNextFrameIsRead() {
        val out = DataOutputStream(peer.getOutputStream())
        out.writeShort(MessageType.values().size); out.writeInt(3); out.write(byteArrayOf(1, 2, 3)); out.flush()
        sendFromServer(MessageType.Ping, NorvivexProto.Ping.newBuilder().setTimestamp(7).build())
        val reader = link.TcpReader(Any())
        reader.step() // the reader loop ends on any exception here
        reader.step()
        assertEquals(MessageType.Ping.ordinal.toShort(), received.last().first)
        assertEquals(7L, NorvivexProto.Ping.parseFrom(received.last().second).timestamp)
    }
}
