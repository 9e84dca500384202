/*
 * Supplies shortcut tiles for communication presets: getItems turns every CommunicationType except
 * MassMessage into a CommunicationPresetCreationPresenter, one per type in enum order. The
 * ShortcutStore is resolved lazily, under synchronization, from the Koin instance returned by
 * getKoin. The query, event list, sink and menu hooks all return null, and enable and disable only
 * log.
 */
package app.chat.channel

import android.content.Context
import app.communication.preset.CommunicationType
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.ViewFactory
import app.log.AppLogger
import app.tiles.TileSpec
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import communication.shortcut.CommunicationPresetCreationPresenter
import kg.ShortcutItemSource
import shortcut.store.ShortcutStore
import java.util.Objects
import org.koin.core.Koin

class ChatChannels : ShortcutItemSource, qr.KoinLookupComponent {
    private val emergencyService: ShortcutStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(ShortcutStore::class, null, null)
    }

    override fun <T> queryItems(query: T): List<ViewFactory<T>>? {
        return null
    }

    override fun getItemList(): Collection<Event>? {
        return null
    }

    override fun getStore(): MessageSink? {
        return null
    }

    override fun getItems(): List<TileSpec> {
        // Reading the property forces the lazy Koin lookup on the first getItems call; the store
        // itself is not used further here.
        Objects.requireNonNull(emergencyService)
        return CommunicationType.values()
                .filter { it != CommunicationType.MassMessage }
                .map {
                    CommunicationPresetCreationPresenter(it)
                }
    }

    override fun enable(ctx: Context) {
        AppLogger.verbose { "enable" }
    }

    override fun disable() {
        AppLogger.verbose { "disable" }
    }

    override fun getMenuEntry(): MenuEntry? {
        return null
    }

    override fun getMenuEntries(item: Any?): List<MenuEntry>? {
        return null
    }

    override fun canShow(context: Context) = true

    override fun getKoin(): Koin {
        return qr.KoinLookupComponent.SharedKoin.a()
    }
}
