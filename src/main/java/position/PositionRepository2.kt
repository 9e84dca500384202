/*
 * Keeps an in-memory map of other users' latest positions, keyed by userId, and publishes it to
 * observers through positionsSubject. The first subscriber to getPosition or getAllPositions
 * triggers initUpdates, which starts a fetch from the map service and a periodic re-check. refresh
 * stops both, and stops the events toggle, once no observer remains. Every incoming position goes
 * through updatePosition. It skips the selected user and older timestamps, and drops stale
 * entries. Each accepted position is also copied onto the matching contact as a Location.
 */
package position

import android.location.Location
import android.os.Bundle
import app.config.ConfigRepository
import app.contacts.ContactStore
import app.emergency9.EmergencyApi
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.getSlTime
import app.ui.base.SchedulerProvider
import com.norvivex.connectiongateway.retrofit.map.dto.Position
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class PositionRepository2(
    val gatewayHelper: EmergencyApi,
    private val userManager: ContactStore,
    val positionsEventsToggle: ConfigRepository,
    val schedulerProvider: SchedulerProvider,
) : PositionRepository {
    /**
     * The same map instance is mutated in place and re-emitted after each change. Every value!!
     * access assumes the subject always holds a map.
     */
    private val positionsSubject = lq.a_2.c<ConcurrentHashMap<Int, Position>>(ConcurrentHashMap())

    /**
     * initUpdates hands its subscriptions to uo.a_2.a together with this, and refresh clears it.
     */
    val disposables = pp.a_2()

    override fun getPositionUpdates(): Completable {
        AppLogger.verbose { "updatePositions" }
        // switchMap re-requests positions whenever the observed user changes and empty lists are
        // dropped. take(1) then completes after the first non-empty batch has been applied.
        return gatewayHelper.observeUser()
            .switchMap { it.mapService.fetchPositions() }
            .map { it.positions }
            .filter { it.isNotEmpty() }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.computation())
            .doOnNext {
                it.forEach(::updatePosition)
            }
            .take(1)
            .ignoreElements()
    }

    /**
     * Each emission of the map re-emits every stored position for userId. A stale one is passed
     * through updatePosition, which removes it, and the per-user stream is completed.
     */
    override fun getPosition(userId: Int): Observable<Position> =
        initUpdates().run {
            val positionSubject = lq.b_2<Position>()
            val disposable = positionsSubject
                .flatMapIterable(ConcurrentHashMap<Int, Position>::values)
                .filter { position ->
                    position.userId == userId
                }.doFinally {
                    // Runs when the inner chain ends or is disposed; refresh only tears down if
                    // nobody observes the map any more.
                    refresh()
                }.doOnNext { pos ->
                    if (isStale(pos)) {
                        updatePosition(pos)
                        positionSubject.onComplete()
                    }
                }
                .subscribeOn(schedulerProvider.computation())
                .subscribe(positionSubject::onNext) {
                    SilentCrashHandler(it)
                }
            positionSubject
                .doFinally {
                    // Disposing the inner subscription when the returned stream ends is what lets
                    // its doFinally reach refresh.
                    disposable.dispose()
                }.observeOn(schedulerProvider.ui())
        }

    override fun getAllPositions(): Observable<ConcurrentHashMap<Int, Position>> = initUpdates().run {
        positionsSubject.doFinally {
            // When a subscriber's chain ends, every stored position is re-run through
            // updatePosition, which removes any that went stale meanwhile.
            emitActualPositions()
        }.observeOn(schedulerProvider.ui())
    }

    fun refresh() {
        AppLogger.verbose { "cancelUpdates: positionsSubject.hasObservers() = ${positionsSubject.hasObservers()}" }
        // Teardown only happens with no observers left, so one caller leaving does not stop
        // updates that others still use.
        if (!positionsSubject.hasObservers()) {
            disposables.clear()
            positionsEventsToggle.stop()
        }
    }

    private fun initUpdates() {
        AppLogger.verbose { "initUpdates: positionsSubject.hasObservers() = ${positionsSubject.hasObservers()}" }
        // initUpdates runs before the caller subscribes, so this is true only for the first
        // observer. Later calls start nothing, which keeps the polling from being duplicated.
        if (!positionsSubject.hasObservers()) {
            gatewayHelper.observeUser()
                .switchMap { it.mapService.fetchPositions() }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .map { res ->
                    res.positions
                }
                .filter { it.isNotEmpty() }
                // Once the last positions are in, the server's position events keep them fresh.
                .doOnComplete(SubscribePositionsRunnable(this))
                .subscribe({ newPositions: List<Position> ->
                    newPositions.forEach(::updatePosition)
                }, { err ->
                    SilentCrashHandler(err)
                }).also { uo.a_2.a(disposables, it) }
            // After 5 s, and then every 10 s while the map is non-empty, stored positions are
            // re-applied. Equal timestamps pass the <= check, so each is re-emitted or removed
            // once stale.
            Observable.interval(5L, 10L, TimeUnit.SECONDS)
                .filter { positionsSubject.value!!.values.isNotEmpty() }
                .subscribeOn(schedulerProvider.computation())
                .subscribe({
                    emitActualPositions()
                }, { err ->
                    SilentCrashHandler(err)
                }).also { uo.a_2.a(disposables, it) }
        }
    }

    /**
     * Emit actual positions
     */
    private fun emitActualPositions() = positionsSubject.value!!.values.forEach { position ->
        updatePosition(position)
    }

    /**
     * Add (or replace) new position to the positions map.
     * Remove old position if it is stale.
     */
    fun updatePosition(position: Position) {
        // Locking on the subject keeps the read-compare-write and the emission together across the
        // io and computation threads.
        synchronized(positionsSubject) {
            if (position.userId != userManager.getSelected().userId) {

                // Discard older positions.
                val oldPosition = positionsSubject.value!![position.userId]
                // A missing timestamp counts as 0. An old entry at 1000 ms loses to a new one at
                // 1000 ms, but wins against a new one that has no timestamp.
                val oldCreatedAt = oldPosition?.createdAt?.time ?: 0L
                val newCreatedAt = position.createdAt?.time ?: 0L
                val positionNeedsUpdate = oldCreatedAt <= newCreatedAt
                if (positionNeedsUpdate) {
                    val actualPositions = positionsSubject.value!!
                    // isStale is true for unknown contacts, so the branch below always has a
                    // contact that existed at that check.
                    if (isStale(position)) {
                        removeOldPosition(position)
                    } else {
                        actualPositions[position.userId] = position
                        AppLogger.warning { "updatePosition: for user: ${position.userId} : $position" }
                        userManager.getContact(position.userId)?.run {
                            // Hidden contacts keep their map entry but get no Location.
                            if (!this.isHidden) {
                                // Attach the position to the contact as a Location.
                                val loc = Location("")
                                loc.latitude = position.lat
                                loc.longitude = position.lon
                                position.createdAt?.run { loc.time = time }
                                position.heading?.run { loc.bearing = toFloat() }
                                position.speed?.run { loc.speed = toFloat() }
                                // The floor is stored in the Location extras under "floor",
                                // reusing any existing Bundle.
                                position.floor?.run {
                                    val floor = toInt()
                                    val bu = loc.extras ?: Bundle()
                                    bu.putInt("floor", floor)
                                    loc.extras = bu
                                }
                                this.location = loc
                            }
                        }
                    }
                    // The map is emitted after removals too, so observers see deletions.
                    positionsSubject.onNext(actualPositions)
                } else {
                    AppLogger.warning { "updatePosition: for user: ${position.userId} skipped, old position is still viable : $position" }
                }
            }
        }
    }

    private fun removeOldPosition(position: Position) {
        positionsSubject.value!!.remove(position.userId)
        // Clearing the contact's location keeps it consistent with the removed map entry.
        userManager.getContact(position.userId)?.location = null
        AppLogger.warning { "updatePosition: for user: ${position.userId} removedOldPosition : $position" }
    }

    // Stale when it has no timestamp, its contact is unknown, or it is older than the allowed age.
    private fun isStale(position: Position): Boolean {
        return position.createdAt?.time?.run {
            // This return exits isStale itself, because run is inline.
            val contact = userManager.getContact(position.userId) ?: return true
            // Example: getSlTime 60 gives 60000 + 40000 + 120000 = 220000 ms, so a position 220 s
            // old is already stale.
            val maxAge = TimeUnit.SECONDS.toMillis(getSlTime(contact).toLong()) + (40 * 1000) + (60 * 2 * 1000)
            System.currentTimeMillis() - this >= maxAge
        } ?: true
    }

}
