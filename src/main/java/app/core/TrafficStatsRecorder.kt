/*
 * Keeps per-uid upload and download byte counters in memory and persists them. start loads the
 * saved counts for the uids derived from getDefaultSizes and begins saving every 5 seconds.
 * recordTraffic then adds bytes and signals updates, and stop cancels the polling, saves once more
 * and disables recording. Counters for other uids are held only in memory.
 */
package app.core

import android.content.Context
import app.log.CrashLog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import util.AnchorUtil
import async.TrafficStorage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class TrafficStatsRecorder(override val context: Context, private val storage: TrafficStorage) :
    TrafficRecorder {
    val tag: String = TrafficStatsRecorder::class.java.simpleName
    private var enabled = false
    /**
     * Receives "update" after every recorded amount; as a BehaviorSubject it replays the latest
     * signal to new subscribers.
     */
    val updates = BehaviorSubject.create<Any>()
    private var pollSubscription: Disposable? = null

    private val trafficMap = ConcurrentHashMap<Int, TrafficCounter>()

    override val isEnabled: Boolean
        get() = enabled

    // uid 1 reports the total of all counters with a positive uid
    fun getDownloadBytes(uid: Int): Long {
        return if (uid == 1) totalStats().downBytes else trafficMap[uid]?.downBytes ?: 0
    }

    fun getUploadBytes(uid: Int): Long {
        return if (uid == 1) totalStats().upBytes else trafficMap[uid]?.upBytes ?: 0
    }

    fun formatBytes(bytes: Long): String {
        var value = bytes.toDouble()
        var squareCount = 0
        // Divides by 1024 while the value is above 1000, capped at GB. Example: 1,500,000 gives
        // 1464.8, then 1.43, printed as 1.4 MB; 1000 stays 1000.0 B.
        while (value > 1000 && squareCount < 3) {
            value /= 1024.0
            squareCount++
        }
        val units = when (squareCount) {
            0 -> "B"
            1 -> "kB"
            2 -> "MB"
            3 -> "GB"
            else -> "B"
        }
        return String.format("%.1f %s", value, units)
    }

    /**
     * Sums every counter whose uid is above zero into a fresh TrafficCounter, so callers never
     * receive a live counter.
     */
    fun totalStats(): TrafficCounter {
        val regularStats = trafficMap.filter { it.key > 0 }
        val values = regularStats.values
        var result = TrafficCounter(0, 0)
        for (tc in values) {
            result = TrafficCounter(result.upBytes + tc.upBytes, result.downBytes + tc.downBytes)
        }
        return result
    }


    fun saveTraffic() {
        // Only positive counts are written, so a zero counter leaves any previously stored value
        // in place.
        for (uid in getDefaultSizes().map { AnchorUtil.getUid(it) }) {
            val tc = trafficMap[uid] ?: continue

            if (tc.upBytes > 0) {
                storage.putLong("up_$uid", tc.upBytes)
            }
            if (tc.downBytes > 0) {
                storage.putLong("down_$uid", tc.downBytes)
            }
        }
    }

    fun start() {
        CrashLog.debug(tag, "start")
        for (uid in getDefaultSizes().map { AnchorUtil.getUid(it) }) {
            val upBytes = storage.getLong("up_$uid")
            val dwnBytes = storage.getLong("down_$uid")
            // Overwrites any in-memory counter for these uids with the stored values.
            trafficMap[uid] = TrafficCounter(upBytes, dwnBytes)
        }
        // The null check keeps repeated start calls from stacking pollers; the interval fires at
        // once and then every 5000 ms on the io scheduler.
        if (pollSubscription == null)
            pollSubscription =
                Observable.interval(0, 5000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { saveTraffic() }
        enabled = true
    }


    fun stop() {
        CrashLog.debug(tag, "stop")
        pollSubscription?.dispose()
        pollSubscription = null
        saveTraffic()
        enabled = false
    }

    @Synchronized
    override fun recordTraffic(uid: Int, bytes: Long, download: Boolean, rpcCode: String) {
        // Amounts that arrive before start or after stop are dropped; the first amount for a new
        // uid creates its counter.
        if (!enabled) {
            return
        }
        if (trafficMap.containsKey(uid)) {
            trafficMap[uid]?.apply {
                if (download) {
                    downBytes += bytes
                } else {
                    upBytes += bytes
                }
            }
        } else {
            trafficMap[uid] = TrafficCounter(0, 0).apply {
                if (download) {
                    downBytes += bytes
                } else {
                    upBytes += bytes
                }
            }
        }
        updates.onNext("update")
    }

    inner class TrafficCounter(var upBytes: Long, var downBytes: Long)

}
