package app.feature

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A subscription of a receiver (a screen's activity) to one kind of app event: while it lasts the
 * receiver is among [receiversOf] that kind; disposing it takes the receiver off. A null receiver
 * subscribes nothing.
 */
class EventSubscription<T>(private val eventClass: Class<T>) {

    fun subscribe(receiver: Any?): Disposable {
        if (receiver == null) return Disposables.disposed()
        val set = receivers.getOrPut(eventClass) { CopyOnWriteArraySet() }
        set.add(receiver)
        return Disposables.fromAction { set.remove(receiver) }
    }

    companion object {
        private val receivers = ConcurrentHashMap<Class<*>, MutableSet<Any>>()

        fun receiversOf(eventClass: Class<*>): Set<Any> = receivers[eventClass].orEmpty()
    }
}
