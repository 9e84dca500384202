package app.channelcache

import app.contacts.ContactStore

/** The talk state of the current user's channel, from the talk states of the users in it. */
class ChannelCache(private val users: ContactStore) {

    class ChannelState(val isTalking: Boolean, val speakerId: Int)

    fun getChannelState(): ChannelState {
        val channelId = users.getSelected().channel?.id ?: return ChannelState(false, -1)
        val speaker = users.getAll().firstOrNull { it.channel?.id == channelId && it.isTalking() }
        return ChannelState(speaker != null, speaker?.id ?: -1)
    }
}
