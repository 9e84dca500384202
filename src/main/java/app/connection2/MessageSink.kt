/*
 * NorvivexConnection hands a parsed protobuf to onMessage only when its type is in
 * getExpectedTypes.
 */
package app.connection2

import com.google.protobuf.MessageLite

interface MessageSink {
    fun getExpectedTypes(): Set<MessageType?>

    fun onMessage(type: MessageType, message: MessageLite)
}
