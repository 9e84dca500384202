package app.reply

import app.channel.PlaylistView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.model.Channel2
import app.model.User2

/**
 * The channels and users last reported to API clients, so that a list-change broadcast goes out
 * only for an entry whose reported fields changed. Disabled until the link is synchronised, when
 * the status broadcaster refills it.
 */
class AdapterCallbackOne {
    val channelManager: PlaylistView get() = AppProvider.getComponent(PlaylistView::class.java)!!
    val userManager: ContactStore get() = AppProvider.getComponent(ContactStore::class.java)!!

    val channelEntries = HashMap<Int, ChannelInfo>()
    val userEntries = HashMap<Int, UserInfo>()

    @Volatile
    var enabled = false

    fun toChannelInfo(channel: Channel2) = ChannelInfo(channel.name, channel.id, channel.isListenable(), channel.muted)

    // The group is the user's channel, as the API's user extras give it.
    fun toUserInfo(user: User2) =
        UserInfo(user.username, user.alias, user.channel?.channelId ?: 0, user.id, user.isOnline, user.isMutedForCurrentUser)

    /** Whether the channel's add, change or removal ([removed]) is to be broadcast; records it. */
    @Synchronized
    fun updateMessage(channel: Channel2, removed: Boolean): Boolean {
        if (!enabled) return false
        if (removed) return channelEntries.remove(channel.id) != null
        val info = toChannelInfo(channel)
        // toString holds the fields the broadcast carries
        return channelEntries.put(channel.id, info)?.toString() != info.toString()
    }

    /** Whether the user's add, change or removal ([removed]) is to be broadcast; records it. */
    @Synchronized
    fun updateChat(user: User2, removed: Boolean): Boolean {
        if (!enabled) return false
        if (removed) return userEntries.remove(user.id) != null
        val info = toUserInfo(user)
        return userEntries.put(user.id, info)?.toString() != info.toString()
    }
}
