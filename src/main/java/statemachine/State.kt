package statemachine

import app.core.BaseFeature
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import app.schedulers.Schedulers
import app.subjects.BehaviorSubject
import app.reactive.Observable
import app.reactive.Scheduler

abstract class State(private val timerScheduler : Scheduler = Schedulers.computation()) : BaseFeature() {

    /**
     * A later registration for the same event class replaces the earlier handler.
     */
    private val map = ConcurrentHashMap<KClass<out Event>, (Any) -> Unit>()

    internal val onSetListeners = CopyOnWriteArrayList<() -> Unit>()

    // Every occurrence of the given event restarts the timer; onTimeout runs when it expires
    fun <T : Event> timeout(
        timeout: Long,
        timeUnit: TimeUnit,
        event: KClass<T>,
        beforeTimeout: ((T) -> Unit)? = null,
        onTimeout: (() -> Unit)? = null
    ) {
        // Seeding the subject starts the first countdown at once.
        val timerSubject = BehaviorSubject.createDefault(timeout)
        event(event) {
            timerSubject.onNext(timeout)
            beforeTimeout?.invoke(it)
        }
        // switchMap drops the pending timer on each new value, so only the latest restart can
        // expire.
        val timerDisposable = timerSubject
            .switchMap { Observable.timer(it, timeUnit, timerScheduler) }
            .doOnNext { onTimeout?.invoke() }
            .subscribe()
        setDisposer(timerDisposable)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Event> event(clazz: KClass<T>, consumer: (T) -> Unit) =
        map.put(clazz, consumer as (Any) -> Unit)

    /** The same registration with the event class as a type argument: event<MyEvent> { }. */
    inline fun <reified T : Event> event(noinline consumer: (T) -> Unit) = event(T::class, consumer)

    fun <T : Event> fire(event: T) {
        // Lookup uses the exact runtime class: supertype handlers never match, and unregistered
        // events are ignored.
        map[event::class]?.invoke(event as Any)
    }

    fun onSet(set: () -> Unit) = onSetListeners.add(set)

    companion object {
        /** One step of a timer's mapping (the kinded mappers hand it here): the mapper applied to the value. */
        fun applyTimeoutMapper(mapper: (Any?) -> Any?, value: Any?): Any? = mapper(value)
        /** One step of a timer's consumer (the kinded consumers hand it here): the consumer given the value. */
        fun runTimeoutConsumer(consumer: (Any?) -> Any?, value: Any?) { consumer(value) }
    }
}
