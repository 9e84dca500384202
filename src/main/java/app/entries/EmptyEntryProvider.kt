package app.entries

import app.model.ChatMessage

/** What the list reads while no message feature is attached: no messages. */
class EmptyEntryProvider : EntryProvider {
    override fun setLimit(msgId: Int) {}

    override fun getEntries(): List<ChatMessage> = emptyList()
}
