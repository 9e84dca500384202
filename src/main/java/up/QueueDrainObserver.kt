package up

import io.reactivex.Observer
import java.util.concurrent.atomic.AtomicInteger

/**
 * The drain state of a queue-draining observer (what MapTileIndex's
 * drain loop reads): d = cancelled, e = done, h = the stored error, f = leave (adds to the
 * work-in-progress count and returns it), a = deliver one value downstream.
 */
abstract class QueueDrainObserver<T, U, V> {
    @JvmField @Volatile var d: Boolean = false
    @JvmField @Volatile var e: Boolean = false
    @JvmField var h: Throwable? = null
    private val wip = AtomicInteger()

    fun f(missed: Int): Int = wip.addAndGet(missed)

    abstract fun a(observer: Observer<in V>, value: U)
}
