/*
 * Defines a message type with no fields. Its toString returns one fixed text that lists default
 * values for id, chat, sender, text, reactions and other properties.
 */
package chat.model

// Holds no state; all instances compare equal.
class Message {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message) return false
        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "Message(id=0, chatId=0, inReplyToId=null, sender=null, receivers=null, text=null, timestamp=null, edited=false, encrypted=false, attachments=null, deliveryState=null, seenBy=null, confirmedBy=null, reactions=null)"
    }
}
