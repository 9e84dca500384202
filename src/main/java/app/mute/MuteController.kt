/*
 * Shortcut provider that ties the mute button to the menu lifecycle. Attaching to the menu enables
 * the mute presenter, clear2 disables it, and onUpdate forwards to it. Both presenters are
 * resolved lazily from Koin on first use. Its tile spec wraps the beacon map controller. It adds
 * no menu entry, items, chips, store or events, and it always reports itself as showable.
 */
package app.mute

import android.content.Context
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.ViewFactory
import app.log.AppLogger
import kg.ShortcutItemProvider
import app.tiles.TileSpec
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import org.koin.core.Koin

class MuteController : ShortcutItemProvider, qr.KoinLookupComponent, MuteListener {

    private val shortcutsPresenter = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c<BeaconMapController>(BeaconMapController::class, null, null)
    }
    private val muteButtonPresenter = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c<MuteButtonPresenter>(MuteButtonPresenter::class, null, null)
    }

    fun getMuteButtonPresenter(): MuteButtonPresenter = muteButtonPresenter.value

    override fun getItems(manager: Any?): MutableList<MenuEntry>? {
        return null
    }

    override fun onMenuAttached(context: Context) {
        // Logs the mute state before enabling, so the presenter lookup happens on this first line.
        AppLogger.verbose { "enable mute=${muteButtonPresenter.value.isMuted}" }
        muteButtonPresenter.value.enable()
    }

    override val item: TileSpec
        get() = AdapterCallbackTwo(shortcutsPresenter.value)

    override fun getMenuEntry(): MenuEntry? = null

    override fun clear2() {
        AppLogger.verbose(DisableMessage)
        muteButtonPresenter.value.disable()
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun getStore(): MessageSink? = null
    override fun getItemList(): Collection<Event>? = null

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    override fun <T : Any> createChips(manager: T): List<ViewFactory<T>>? = null

    override fun onUpdate() {
        muteButtonPresenter.value.onUpdate()
    }

    object DisableMessage : () -> String {
        override fun invoke() = "disable"
    }
}
