/*
 * Reads LICENSE_ERROR notifications and passes their state to the license gate. The value under
 * the config key "state" decides the action. A value of 1 clears the pending state and stops
 * playback, a value of 0 decodes the notification data into audio packets and stores them as
 * pending, and any other value is reported as an IllegalArgumentException. Messages of other
 * types, other notification types, and notifications without a state key are ignored.
 */
package license

import app.log.AppLogger
import app.log.SilentCrashHandler
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import app.connection2.MessageSink
import app.connection2.MessageType

class LicenseProtocolHandler(private val licenseGate: LicenseGate) : MessageSink {
    override fun getExpectedTypes(): Set<MessageType> {
        return setOf(MessageType.Notification)
    }

    override fun onMessage(msgType: MessageType, payload: MessageLite) {
        if (msgType != MessageType.Notification) return

        val notification = payload as? NorvivexProto.Notification ?: return
        if (notification.type != "LICENSE_ERROR") return

        val value = notification.configList?.firstOrNull { it.key == "state" } ?: return

        when (value.value) {
            "1" -> {
                AppLogger.verbose(LicenseOkMessage)
                licenseGate.requestPlayback()
            }
            "0" -> {
                val audioList = notification.data
                AppLogger.verbose(LicenseErrorMessage)
                val data = AudioPlaybackData()
                // The notification data is a serialized TAMessage holding the audio packets
                val tamessage = NorvivexProto.TAMessage.parseFrom(audioList)

                val audioData = tamessage?.let { message ->
                    ArrayList<ByteArray>(message.audioCount).apply {
                        for (index in 0 until message.audioCount) {
                            add(message.getAudio(index).packet.toByteArray())
                        }
                    }
                }

                data.audio = audioData
                licenseGate.setPendingAudio(data)
            }
            else -> SilentCrashHandler(
                IllegalArgumentException("state : ${value.value}")
            )
        }
    }
}
