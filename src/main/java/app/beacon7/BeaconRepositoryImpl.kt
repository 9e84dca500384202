/*
 * Keeps an in-memory cache of FixedBeacon, keyed by id, in front of a remote source, and resolves
 * the best scanned beacon through that cache. Remote writes touch the cache only once they
 * complete, through the PutBeaconTask, PutBeaconRunnable and RemoveBeaconTask actions.
 * getAllBeacons serves the cache unless forced or empty, and a remote fetch replaces the whole
 * cache.
 */
package app.beacon7

import app.beacon.BestSignalScanResult
import app.beacon.FixedBeacon
import app.log.AppLogger
import beacon3.BeaconRemoteSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import scanner.provider.BestBeaconSource
import java.util.concurrent.ConcurrentHashMap

class BeaconRepositoryImpl (
    val remoteSource: BeaconRemoteSource,
    val signalSource: BestBeaconSource
)
    : BeaconRepository {

    val cache = ConcurrentHashMap<String, FixedBeacon>()

    override fun pollBestBeacon(): Single<FixedBeacon> {
        AppLogger.verbose { "pollBestSignalBeacon" }
        return signalSource.getBestBeacon().flatMap(Function<BestSignalScanResult, Single<FixedBeacon>> { r ->
            AppLogger.verbose { "${r}" }
            // A cache hit needs no network access; the fallback beacon is not cached, so the next
            // poll of that id asks the remote again.
            cache[r.id]?.let {
                Single.just(it)
            }
                // unknown beacons are fetched remotely; on error a beacon built from the scan result is used
                ?: remoteSource.getBeaconForId(r.id).doOnSuccess { b -> cacheBeacon(b) }.onErrorReturnItem(
                    FixedBeacon(
                        r.id,
                        0,
                        FixedBeacon.UNKNOWN_POSITION,
                        r.name,
                        r.note,
                        FixedBeacon.DEFAULT_STATUS,
                        r.batteryLevel
                    )
                )
        })
    }

    fun cacheBeacon(b: FixedBeacon) {
        cache.put(b.id, b)
    }

    override fun uploadBeacons(beacons: List<FixedBeacon>): Single<List<FixedBeacon>> {
        // Only the cache is checked, so a duplicate id inside the list itself is still imported
        // twice.
        val f = beacons.filter { b -> null == cache[b.id] }

        AppLogger.verbose {
            "importBeacons: import.size=${beacons.size}, " +
                "filtered.size=${f.size}"
        }

        // At most 5 creates run at once, and results arrive in completion order, not input order.
        return Observable.fromIterable(f)
                .flatMap(this::importBeaconMapper, 5)
                .toList()
                .doOnSuccess { bs -> beaconConsumer(bs) }
    }

    /**
     * A create that completes without a value yields the input beacon; a failed create is dropped,
     * so the returned list can be shorter than the input.
     */
    private fun importBeaconMapper(beacon: FixedBeacon): Observable<FixedBeacon> {
        return remoteSource.createBeacon(beacon)
            .toObservable<FixedBeacon>()
            .defaultIfEmpty(beacon)
            .onErrorResumeNext { _: Throwable -> Observable.empty() }
    }

    private fun beaconConsumer(bs: List<FixedBeacon>): List<FixedBeacon> {
        bs.forEach {
            cacheBeacon(it)
        }
        return bs
    }

    override fun getAllBeacons(forceRefresh: Boolean): Single<List<FixedBeacon>> {
        AppLogger.verbose {
            "getAllBeacon: forceRefresh=${forceRefresh}, " +
            "cacheSize=${cache.size}"
        }
        // An empty cache forces a remote fetch even when forceRefresh is false.
        return if (forceRefresh
            || cache.isNullOrEmpty()) {
            remoteSource.getAllBeacons().doOnSuccess { bs -> beaconConsumer2(bs) }
        }
        else {
            Single.just(cache.values.toList())
        }
    }

    private fun beaconConsumer2(bs: List<FixedBeacon>) {
        // Clearing first drops beacons missing from the remote list; concurrent readers may
        // briefly see an empty or partial cache.
        cache.clear()
        bs.forEach { b -> cacheBeacon(b) }
    }

    override fun saveBeacon(beacon: FixedBeacon): Completable {
        AppLogger.verbose { "saveBeacon: beacon=$beacon" }
        val db = beacon
        // A cached id means update, keyed by the cached beacon's previous level; otherwise the
        // beacon is created.
        val oldLevel = cache[beacon.id]?.level
        return if (oldLevel == null) {
            remoteSource.createBeacon(db).doOnComplete(PutBeaconTask(this, beacon))
        }
        else {
            remoteSource.updateBeacon(oldLevel, beacon).doOnComplete(PutBeaconRunnable(this, beacon))
        }
    }

    override fun removeBeacon(id: String, level: Int): Completable {
        AppLogger.verbose { "removeBeacon: id=$id" }
        // The cache entry goes only after the remote removal completes; level is not part of the
        // cache key.
        return remoteSource.removeBeacon(id, level)
            .doOnComplete(RemoveBeaconTask(this, id))
    }
}
