/*
 * Supplies floor plans as an RxJava stream driven by connection state, and reads cached files as
 * text. The helper objects built here receive this instance, so they can reach its public fields
 * such as the cache and Gson.
 */
package app.floorplan.map

import app.features2.FeatureManager
import app.floorplan.FloorPlansHolder
import app.floorplan.FloorPlansSource
import app.log.AppLogger
import com.google.gson.Gson
import app.ui.base.SchedulerProvider
import connection2.ConnectionManager
import filecache.FileCache
import filecache.FileCacheImpl
import filetransfer.FileTransferApi
import javax.inject.Inject
import io.reactivex.Observable
import protocol.appContext
import session.SessionStore
import usecase.ObservableUseCase

class FloorPlansUseCase @Inject constructor(
        private val connectionManager: ConnectionManager,
        val featureManager: FeatureManager,
        val mTransferManager: FileTransferApi,
        private val sessionStore: SessionStore,
        schedulerProvider: SchedulerProvider)
    : ObservableUseCase<FloorPlansHolder, ObservableUseCase.NoParams>(schedulerProvider), FloorPlansSource {

    val mCache: FileCache = FileCacheImpl(appContext)
    val gson = Gson()

    /**
     * The callable runs on subscription; FileTextReader turns its result into text, which
     * switchMap hands to JsonCacheValidator for the emitted strings.
     */
    fun readFileToStringObservable(fileName: String): Observable<String> {
        AppLogger.verbose { "Reading $fileName from cache" }
        return Observable.fromCallable(FileLoadCallable(this, fileName))
                .map(FileTextReader)
                .switchMap(JsonCacheValidator(this, fileName))
    }

    override fun observeFloorPlans(): Observable<FloorPlansHolder> =
            execute(ObservableUseCase.NoParams())

    val emptyFloorPlans = FloorPlansHolder(emptyList())
    /**
     * switchMap drops earlier work when a new state arrives, so only the latest state drives
     * output. The inner onErrorReturnItem limits a failure to one state, emitting an empty holder
     * while later states still flow; the outer one emits it and ends the stream.
     */
    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<FloorPlansHolder> {
        return connectionManager.observeConnectionState()
                .distinctUntilChanged()
                .filter(SynchronisedStateFilter)
                .switchMap(ServiceResolver(this))
                .map(FixedBeaconsFilter)
                .switchMap { state ->
                    Observable.fromCallable { state }
                            .switchMap(FloorPlansForFeature(this))
                            .doOnError(ErrorLogger)
                            .onErrorReturnItem(emptyFloorPlans)
                }
                .doOnError(ErrorLogger)
                .onErrorReturnItem(emptyFloorPlans)
    }
}
