/*
 * A menu host that owns a ConnectionQualityManager, created in onMenuAttached and dropped in
 * clear2. activate registers a PingSource on the manager and subscribes to connection state
 * changes and to a five-second reconnect timer. deactivate removes one source. getItems offers a
 * single menu entry, labelled with the current quality, whose action is CallbackDispatcher with
 * kind 0. Until onMenuAttached runs, manager is null and activate, deactivate and getItems do
 * nothing.
 */
package feature.connectionquality

import android.content.Context
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemFactory
import app.feature.ViewFactory
import app.log.CrashLog
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import connection2.ConnectionInfo
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ConnectionQualityFeature : MenuHost {

    var manager: ConnectionQualityManager? = null

    fun activate(source: PingSource) {
        val mgr = manager ?: return
        CrashLog.d(ConnectionQualityManager.TAG, "=>activate")
        // listeners is a plain list, so activating the same source twice stores it twice, and a
        // single deactivate removes only one copy.
        mgr.listeners.add(source)
        mgr.disposables.d()
        mgr.connectionManager.observeState()
            .distinctUntilChanged()
            .subscribe({ ci ->
                if (ci.state != ConnectionInfo.ConnectionState.Synchronised && mgr.quality != 1) {
                    mgr.updateQuality(1, 0, false)
                } else if (ci.state == ConnectionInfo.ConnectionState.Synchronised && mgr.quality == 1) {
                    mgr.updateQuality(4, 0, false)
                }
            }, ThrowableLogger.INSTANCE).also { mgr.disposables.c(it) }
        // Retry the socket a limited number of times while the quality is watched
        Observable.interval(5000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // retryCount starts at 5 in the manager, so no reconnect happens until
                // CallbackDispatcher.perform resets it to 0. After that, at most five attempts
                // follow, one every five seconds. The count rises even when getSocketHandler
                // returns null.
                if (mgr.retryCount < 5) {
                    mgr.retryCount++
                    mgr.connectionManager.getSocketHandler()?.reconnect()
                }
            }, ThrowableReporter.INSTANCE).also {
                mgr.disposables.c(it)
            }
    }

    fun deactivate(source: PingSource) {
        manager?.let { mgr ->
            mgr.listeners.remove(source)
            // The subscriptions are handled only when the last listener leaves.
            if (mgr.listeners.isEmpty()) {
                mgr.disposables.d()
            }
            CrashLog.d(ConnectionQualityManager.TAG, "<=deactivate")
        }
    }

    override fun clear2() {
        manager?.let { mgr ->
            mgr.listeners.clear()
            mgr.disposables.d()
            CrashLog.d(ConnectionQualityManager.TAG, "<=deactivateAll")
        }
        // Later calls find no manager and return early until the next onMenuAttached.
        manager = null
    }

    /**
     * Exposes the manager as the message sink, which is how it receives Ping messages.
     */
    override fun getStore(): MessageSink? = manager

    override fun getItems(owner: Any?): List<MenuEntry>? {
        // Only PingSource owners get the quality entry.
        if (owner !is PingSource) return null
        val mgr = manager ?: return null
        return mutableListOf<MenuEntry>().apply {
            add(
                MenuItemFactory.createWithAction(
                    R.string.feature_connection_quality_title,
                    qualityLabel(mgr.quality),
                    ConnectionQualityManager.Position,
                    false,
                    ConnectionQualityFeature::class.java,
                    CallbackDispatcher(mgr, 0)
                )
            )
        }
    }

    override fun onMenuAttached(context: Context) {
        // Each attach replaces the manager with a new one that starts at quality 4 and retryCount
        // 5.
        manager = ConnectionQualityManager(context)
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context): Boolean = true

    override fun getItemList(): Collection<Event>? = null

    override fun <T> createChips(item: T): List<ViewFactory<T>>? = null
}
