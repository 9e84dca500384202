package app.chat2

import app.channel.PlaylistView
import app.contacts.ContactStore
import app.mute.state.MuteRepository
import app.ui.base.SchedulerProvider
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * Group-chat privacy ("gcpr"): while enabled, a channel's messages are shown only from the moment
 * the user was first seen in that channel (limitDates), so earlier conversation stays hidden.
 */
class ChatConfig(
    private val channelManager: PlaylistView,
    private val muteRepository: MuteRepository,
    private val userManager: ContactStore,
    private val schedulerProvider: SchedulerProvider,
) {
    @Volatile
    var enabled: Boolean = false
        private set

    val limitDates: MutableMap<Int, Date> = ConcurrentHashMap()

    /**
     * Starts privacy: each channel the user is in now counts from now, unless it already has a
     * date.
     */
    fun initialize() {
        val now = Date()
        (channelManager.allItems ?: emptyList()).forEach { limitDates.putIfAbsent(it.channelId, now) }
        enabled = true
    }

    fun release() {
        enabled = false
        limitDates.clear()
    }
}
