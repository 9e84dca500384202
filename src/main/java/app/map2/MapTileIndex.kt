/*
 * Packs map tile coordinates into one Long and turns such an index back into a /zoom/x/y path. The
 * object also holds a user display check and a flow helper that attaches a cause to a new failure.
 * It also holds a queue-drain loop for reactive observers and three shared typeface slots.
 * drainQueue calls isTerminated before and during each pass, so the rules for ending a drain sit
 * in one place.
 */
package app.map2

import android.graphics.Typeface
import app.model.User2
import app.model.isPictureProviderEnabled
import app.model.isRemoteControlForbidden
import kotlinx.coroutines.flow.FlowCollector
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.fuseable.SimplePlainQueue
import io.reactivex.internal.fuseable.SimpleQueue

object MapTileIndex {
    // Y занимает младшие 29 бит, X — следующие 29 бит, зум — старшие биты
    const val zoomOffset: Int = 58
    const val xOffset = 29
    const val yOffset = 0
    const val minZoomLevel: Int = 0
    const val maxZoomLevel: Int = 29

    @JvmField
    var tileRange: Int = 1 shl 29

    @JvmStatic
    fun tileX(tile: Long): Int = ((tile shr xOffset) % tileRange).toInt()

    @JvmStatic
    fun toTileIndex(zoom: Int, x: Int, y: Int): Long {
        if (zoom < minZoomLevel || zoom > maxZoomLevel)
            throwInvalidTile(zoom, zoom, "Zoom")
        val xWidth = 1 shl zoom
        if (x < 0 || x >= xWidth)
            throwInvalidTile(zoom, x, "X")
        val yWidth = xWidth
        if (y < 0 || y >= yWidth)
            throwInvalidTile(zoom, y, "Y")
        return (zoom.toLong() shl zoomOffset
                or (x.toLong() shl xOffset)
                or (y.toLong() shl yOffset))
    }

    @JvmStatic
    fun throwInvalidTile(zoom: Int, value: Int, name: String): Nothing =
        throw IllegalArgumentException(
            "MapTileIndex: " + name + " (" + value + ") is too big (zoom=" + zoom + ")"
        )

    @JvmStatic
    fun tileIndexToPath(index: Long) =
        "/" + (index shr zoomOffset).toInt() + "/" + tileX(index) + "/" + (index % tileRange).toInt()

    /**
     * Requires an enabled picture provider, plus either remote control not forbidden or an active
     * emergency.
     */
    @JvmStatic
    fun isDisplayable(user: User2): Boolean =
        (!user.isRemoteControlForbidden || user.emergencyActive) && user.isPictureProviderEnabled

    // Вызывает действие с переданной причиной; причина добавляется к новой ошибке как подавленная
    @JvmStatic
    suspend fun <T> invokeWithCause(
        collector: FlowCollector<T>,
        action: suspend FlowCollector<T>.(Throwable?) -> Unit,
        cause: Throwable?
    ) {
        // The identity check matters because addSuppressed throws IllegalArgumentException when
        // given the exception itself, as happens when action rethrows cause.
        try {
            collector.action(cause)
        } catch (e: Throwable) {
            if (cause != null && cause !== e) {
                e.addSuppressed(cause)
            }
            throw e
        }
    }

    @JvmStatic
    fun isTerminated(
        done: Boolean,
        empty: Boolean,
        observer: Observer<*>,
        queue: SimpleQueue<*>,
        disposable: Disposable?,
        drain: up.QueueDrainObserver<*, *, *>
    ): Boolean {
        // The checks run in order, and disposable must be non-null in this first case. A done
        // state with a stored error clears undelivered values before onError, and a done state
        // with an empty queue completes. Otherwise the method returns false and draining goes on.
        if (drain.d) {
            queue.clear()
            disposable!!.dispose()
            return true
        }
        if (done) {
            val error = drain.h
            if (error != null) {
                queue.clear()
                disposable?.dispose()
                observer.onError(error)
                return true
            }
            if (empty) {
                disposable?.dispose()
                observer.onComplete()
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun <U, V> drainQueue(
        queue: SimplePlainQueue<U>,
        observer: Observer<in V>,
        disposable: Disposable?,
        drain: up.QueueDrainObserver<*, U, V>
    ) {
        // missed starts at 1. After an empty poll, drain.f(-missed) gets the negated count, and
        // only a result of 0 ends the drain; any other result makes the outer loop recheck
        // termination and drain again.
        var missed = 1
        while (!isTerminated(drain.e, queue.isEmpty(), observer, queue, disposable, drain)) {
            while (true) {
                // done is read before poll, so if values are queued before done is set, a true
                // done followed by an empty poll leaves nothing behind.
                val done = drain.e
                val value = queue.poll()
                val empty = value == null
                if (isTerminated(done, empty, observer, queue, disposable, drain)) {
                    return
                }
                if (empty) {
                    missed = drain.f(-missed)
                    if (missed == 0) {
                        return
                    }
                    break
                }
                drain.a(observer, value)
            }
        }
    }

    /**
     * These are shared and mutable and stay null until assigned, so readers must handle null.
     */
    @JvmField
    var primaryTypeface: Typeface? = null
    @JvmField
    var secondaryTypeface: Typeface? = null
    @JvmField
    var tertiaryTypeface: Typeface? = null

}
