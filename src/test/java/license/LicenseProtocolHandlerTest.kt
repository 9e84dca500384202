package license

import android.app.Application
import app.audio.AudioInput2
import app.connection2.MessageType
import com.google.protobuf.ByteString
import com.norvivex.flex.NorvivexProto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The server's LICENSE_ERROR notification drives the licence gate: state 0 queues its audio, state 1 releases it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseProtocolHandlerTest {
    private var pending: AudioInput2? = null
    private var released = 0
    private val handler = LicenseProtocolHandler(object : LicenseGate {
        override fun setPendingAudio(audio: AudioInput2) { pending = audio }
        override fun requestPlayback() { released++ }
    })

    private fun notification(type: String, state: String, data: ByteString = ByteString.EMPTY) =
        NorvivexProto.Notification.newBuilder().setType(type).setData(data)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("state").setValue(state)).build()

    @Test
    fun licenceErrorQueuesItsAudioAndLicenceOkReleasesIt() {
        val audio = NorvivexProto.TAMessage.newBuilder()
            .addAudio(NorvivexProto.TAMessage.AudioPacket.newBuilder().setPacket(ByteString.copyFrom(byteArrayOf(1, 2))))
            .addAudio(NorvivexProto.TAMessage.AudioPacket.newBuilder().setPacket(ByteString.copyFrom(byteArrayOf(3))))
            .build().toByteString()

        handler.onMessage(MessageType.Notification, notification("LICENSE_ERROR", "0", audio))
        assertEquals(listOf(listOf<Byte>(1, 2), listOf<Byte>(3)), pending!!.getAudio().map { it.toList() })
        assertEquals(0, released)

        handler.onMessage(MessageType.Notification, notification("LICENSE_ERROR", "1"))
        assertEquals(1, released)
    }

    @Test
    fun otherNotificationsLeaveTheGateAlone() {
        handler.onMessage(MessageType.Notification, notification("CHAT", "0"))
        handler.onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType("LICENSE_ERROR").build())
        assertNull(pending)
        assertEquals(0, released)
    }
}
