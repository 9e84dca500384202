package app.missedcalls.notifications

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * A concurrent map whose size can be followed: the missed-call notifier keeps its notification ids
 * in it, and the journal lights the handset's LED while it holds any.
 */
class ObservableConcurrentMap<K : Any, V : Any>(private val map: ConcurrentHashMap<K, V>) : MutableMap<K, V> by map {
    private val sizes = BehaviorSubject.createDefault(map.size)

    fun asObservable(): Observable<Int> = sizes.distinctUntilChanged()

    override fun put(key: K, value: V): V? = map.put(key, value).also { sizes.onNext(map.size) }

    override fun remove(key: K): V? = map.remove(key).also { sizes.onNext(map.size) }

    override fun clear() {
        map.clear()
        sizes.onNext(0)
    }

    override fun toString() = map.toString()
}
