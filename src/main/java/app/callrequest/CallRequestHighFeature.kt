/*
 * Registers the high call-request shortcut in the menu and exposes it as a tile backed by one
 * lazily created CallRequestPresenter. shortcutItem, and so getShortcutItem, stays null until
 * initShortcut runs. The tile, the click handler, the selection callback and the hardware key all
 * reach the same presenter, which is built on first use under a lock. A click stops the presenter
 * and a selection change detaches it. Actions, events, routes and sub-items are null, and the
 * feature is always available.
 */
package app.callrequest

import android.content.Context
import app.feature.MenuEntry
import app.feature.MenuItemBuilder
import app.feature.ViewFactory
import app.connection2.MessageSink
import app.listeners2.SelectionCallback
import app.log.AppLogger
import app.tiles.TileSpec
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import kg.ShortcutItemProvider

class CallRequestHighFeature : ShortcutItemProvider, qr.KoinLookupComponent, SelectionCallback {

    override fun initShortcut(context: Context) {
        AppLogger.verbose { "enable" }
        // Each call builds a new menu entry and replaces the previous one.
        shortcutItem = MenuItemBuilder(context, CallRequestHighFeature::class.java).apply {
            titleRes = R.string.call_request_high
            iconRes = R.drawable.ic_call_request
            pressedColor = R.color.feature_normal_call_request_inactive
            activeColor = R.color.feature_normal_call_request_inactive
            inactiveColor = R.color.feature_normal_call_request_active
            order = 1
            checkable = true
            visible = true
        }.build()
    }

    /**
     * Builds a new tile on every read, and every tile shares the one presenter.
     */
    override val item: TileSpec get() {
        val presenter = presenter
        return CallRequestShortcut(R.string.call_request_high, presenter)
    }

    override fun onShortcutClick() {
        AppLogger.verbose { "disable" }
        presenter.stop()
    }

    override fun onChanged() {
        presenter.detach()
    }

    var shortcutItem: MenuItemBuilder.BuiltMenuItem? = null

    override fun getShortcutItem(): MenuEntry? = shortcutItem

    override fun getActions(): MessageSink? =null
    override fun getEvents(): Collection<Event>? =null

    // Resolved lazily from the dependency container's root scope with parameters (0, 1).
    private val presenter: CallRequestPresenter by lazy<CallRequestPresenter>(LazyThreadSafetyMode.SYNCHRONIZED) {
        // This lookup differs from the normal feature's only in its second parameter.
        getKoin().a.c().c(CallRequestPresenter::class, null) { e.KoinParameters.a(0, 1) }
    }


    override fun getRoutes(context: Any?): List<MenuEntry>? =null

    override fun isAvailable(context: Context): Boolean = true

    override fun <T : Any?> getSubItems(viewholder: T): List<ViewFactory<T>>? =null

    /** The hardware urgent call-request key: the tile's long press, which sends or cancels the request. */
    fun toggleEmergencyCallRequest() = presenter.onLongPressed()
}
