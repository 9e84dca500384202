/*
 * Message sink that lists PttUpdate as the only message type it expects.
 */
package app.ptt3

import com.google.protobuf.MessageLite
import app.tour.map.MapPresenter
import app.connection2.MessageSink
import app.connection2.MessageType

class PttHandler(
    presenter: MapPresenter,
): MessageSink {
    override fun onMessage(type: MessageType, msg: MessageLite) {

    }

    override fun getExpectedTypes(): Set<MessageType> {
        return setOf(MessageType.PttUpdate)
    }
}
