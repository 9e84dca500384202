/*
 * Registers the normal call-request shortcut in the menu and exposes it as a tile backed by one
 * lazily created CallRequestPresenter. shortcutItem stays null until initShortcut runs, and each
 * run replaces it. The tile, the click handler and the dismiss callback share the presenter, which
 * is built on first use under a lock. A click stops the presenter and a dismissal detaches it.
 * Actions, events, routes and sub-items are null, and the feature is always available.
 */
package app.callrequest

import android.content.Context
import app.feature.MenuEntry
import app.feature.MenuItemBuilder
import app.feature.ViewFactory
import app.connection2.MessageSink
import app.listeners2.DismissCallback
import app.log.AppLogger
import app.tiles.TileSpec
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import kg.ShortcutItemProvider

class CallRequestNormalFeature : ShortcutItemProvider, qr.KoinLookupComponent, DismissCallback {

    override fun initShortcut(context: Context) {
        AppLogger.verbose { "enable" }
        shortcutItem = MenuItemBuilder(context, CallRequestNormalFeature::class.java).apply {
            titleRes = R.string.call_request_normal
            iconRes = R.drawable.ic_call_request
            pressedColor = R.color.feature_high_call_request_inactive
            activeColor = R.color.feature_high_call_request_inactive
            inactiveColor = R.color.feature_high_call_request_active
            order = 2
            checkable = true
            visible = true
        }.build()
    }

    /**
     * Builds a new tile on every read, and every tile shares the one presenter.
     */
    override val item: TileSpec get() {
        val presenter = presenter
        return CallRequestShortcut(R.string.call_request_normal, presenter)
    }

    override fun onShortcutClick() {
        AppLogger.verbose { "disable" }
        presenter.stop()
    }

    override fun onDismissed() {
        presenter.detach()
    }

    var shortcutItem: MenuItemBuilder.BuiltMenuItem? = null

    override fun getShortcutItem(): MenuEntry? = shortcutItem

    override fun getActions(): MessageSink? =null
    override fun getEvents(): Collection<Event>? =null

    override fun <T : Any?> getSubItems(subviewContext: T): List<ViewFactory<T>>? =null

    // Resolved lazily from the dependency container's root scope with parameters (0, 0).
    private val presenter : CallRequestPresenter by lazy<CallRequestPresenter>(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The second parameter is 0 here and 1 in the high feature.
        getKoin().a.c().c(CallRequestPresenter::class, null) { e.KoinParameters.a(0, 0) }
    }

    override fun isAvailable(context: Context): Boolean = true

    override fun getRoutes(context: Any?): List<MenuEntry>? =null

}
