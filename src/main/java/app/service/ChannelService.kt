/*
 * Holds one channel's id and mode, derives its notification id and resolves its dependencies
 * lazily on first use: the launcher hook through Koin, the stores through AppProvider.
 */
package app.service

import android.content.Context
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.log.AppLogger
import app.sound.AudioControl
import app.videostreams.presenter.VideoNodeType
import com.norvivex.flex.LauncherHook
import app.connection2.AppProvider

/**
 * Per-channel service holding the channel's notification id and its dependencies.
 */
class ChannelService(val context: Context, private val channelId: Int, private val channelMode: VideoNodeType) : qr.KoinLookupComponent {

    private val service: LauncherHook by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().a.c().c(LauncherHook::class, null, null) }
    /**
     * For channelId 5 this is 5*2+3010 = 3020; the result is always even.
     */
    private val notificationId: Int = channelId * 2 + 3010
    /**
     * This and the next two throw NullPointerException on first access if AppProvider returns
     * null.
     */
    private val accountStore: PlaylistView by lazy { AppProvider.get(PlaylistView::class.java)!! }
    private val eventStore: ContactStore by lazy { AppProvider.get(ContactStore::class.java)!! }
    private val settingsStore: AudioControl by lazy { AppProvider.get(AudioControl::class.java)!! }

    init {
        AppLogger.verbose { "=> channelId=$channelId channelMode=$channelMode ${channelMode.ordinal}" }
    }
}
