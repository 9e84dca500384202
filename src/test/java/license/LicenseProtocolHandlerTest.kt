package license

import app.audio.AudioInput2
import app.connection2.MessageType
import com.google.protobuf.ByteString
import com.norvivex.flex.NorvivexProto
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The server's LICENSE_ERROR notification: state 0 queues the error audio it carries, state 1 ends it. */
class LicenseProtocolHandlerTest {
    private val events = mutableListOf<Any>()
    private val gate = object : LicenseGate {
        override fun setPendingAudio(audio: AudioInput2) { events.add(audio.getAudio()) }
        override fun requestPlayback() { events.add("playback") }
    }
    private val handler = LicenseProtocolHandler(gate)

    private fun notification(type: String, state: String, vararg packets: ByteArray) =
        NorvivexProto.Notification.newBuilder().setType(type)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("state").setValue(state))
            .setData(NorvivexProto.TAMessage.newBuilder().apply {
                packets.forEach { addAudio(NorvivexProto.TAMessage.AudioPacket.newBuilder().setPacket(ByteString.copyFrom(it))) }
            }.build().toByteString()).build()

    @Test
    fun licenseErrorQueuesItsAudioInOrderAndStateOneEndsIt() {
        handler.onMessage(MessageType.Notification, notification("LICENSE_ERROR", "0", byteArrayOf(1), byteArrayOf(2, 3)))
        @Suppress("UNCHECKED_CAST") val audio = events.single() as List<ByteArray>
        assertArrayEquals(byteArrayOf(1), audio[0])
        assertArrayEquals(byteArrayOf(2, 3), audio[1])
        handler.onMessage(MessageType.Notification, notification("LICENSE_ERROR", "1"))
        assertEquals("playback", events.last())
    }

    @Test
    fun otherNotificationsAndMessagesAreIgnored() {
        handler.onMessage(MessageType.Notification, notification("EMERGENCY", "0", byteArrayOf(1)))
        handler.onMessage(MessageType.Ping, NorvivexProto.Ping.getDefaultInstance())
        assertEquals(emptyList<Any>(), events)
    }
}
