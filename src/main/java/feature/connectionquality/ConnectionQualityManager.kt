/*
 * Turns incoming Ping messages into a connection quality level from 1 to 5 and passes each latency
 * sample to the registered PingSource listeners on the UI thread. It can also show one toast per
 * request. listeners, quality, retryCount and toastPending are shared with
 * ConnectionQualityFeature and CallbackDispatcher, which read and change them directly.
 */
package feature.connectionquality

import android.content.Context
import android.widget.Toast
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.core.UiThread2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R
import connection2.ConnectionManager
import kotlin.math.abs

class ConnectionQualityManager(val context: Context) : MessageSink {
    var listeners = ArrayList<PingSource>()
    var quality: Int = 4
    var lastLatency: Long = 0
    var forceUpdate: Boolean = false
    var toastPending: Boolean = false
    var retryCount = 5
    val connectionManager by lazy { AppProvider.getComponent(ConnectionManager::class.java) }
    val disposables = pp.a_2()

    override fun onMessage(type: MessageType, msg: MessageLite) {
        // Pings are ignored while no source is registered.
        if (listeners.isEmpty()) return

        (msg as? NorvivexProto.Ping)?.let {
            // The absolute gap between the current time and the ping's timestamp is used, so a
            // timestamp 120 ms in the past or the future both give 120. Messages that are not
            // Pings return here.
            lastLatency = abs(System.currentTimeMillis() - it.timestamp)
        } ?: return
        // Pick the best level whose latency limit is met
        var q = 1
        // Levels are tried from 5 down to 2 and the first limit met wins; if none is met, the
        // level stays at 1.
        if (isWithinLimit(5, lastLatency)) {
            q = 5
        } else if (isWithinLimit(4, lastLatency)) {
            q = 4
        } else if (isWithinLimit(3, lastLatency)) {
            q = 3
        } else if (isWithinLimit(2, lastLatency)) {
            q = 2
        }

        updateQuality(q, lastLatency, toastPending)
    }

    override fun getExpectedTypes() = setOf(MessageType.Ping)

    fun updateQuality(newQuality: Int, latency: Long, toast: Boolean) {
        // Nothing happens when the level is unchanged and neither a toast nor forceUpdate is
        // requested, so listeners only see samples that change the level.
        if (newQuality != quality || toast || forceUpdate) {
            forceUpdate = false
            quality = newQuality
            listeners.forEach { l ->
                UiThread2.execute {
                    l.onLatencySample(latency)
                    // The first listener's runnable clears toastPending, so several listeners
                    // still produce a single toast per request.
                    if (toast && toastPending) {
                        toastPending = false
                        // The lowest level is shown without a latency value
                        val message = when (newQuality) {
                            // Level 1 shows only its name; the other levels fill the toast
                            // template with the name and the latency in whole milliseconds.
                            1 -> context.getString(qualityNameRes(newQuality))
                            else -> {
                                with(context.getString(R.string.feature_connection_quality_toast)) {
                                    format(
                                        context.getString(qualityNameRes(newQuality)),
                                        latency.toInt()
                                    )
                                }
                            }
                        }
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    companion object {
        val TAG: String = ConnectionQualityManager::class.java.simpleName
        /**
         * Passed to MenuItemFactory as the position of the quality menu entry.
         */
        const val Position = 910
    }
}
