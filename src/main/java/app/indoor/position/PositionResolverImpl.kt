/*
 * Resolves an indoor position by sending beacon readings to the indoor position service of the
 * current user connection. At construction it subscribes to the service's settings, retrying
 * failures after a delay, and hands that subscription to setDisposer. resolvePosition builds an
 * IndoorPositionRequest on the io scheduler and switches into positionResolver. positionResolver
 * turns unsuccessful responses into NoSignalException and reports unexpected errors.
 */
package app.indoor.position

import app.emergency9.EmergencyApi
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.positioning.NoSignalException
import app.positioning.Resource
import app.core.BaseFeature
import app.core.RetryWithDelay2
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionRequest
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

class PositionResolverImpl(private val gatewayHelper: EmergencyApi) : BaseFeature(), PositionResolver {
    var trained = false

    init {
        val resolveTimeout = AtomicLong(3000)
        // The settings request restarts for each user emitted by observeUser, and a missing body
        // or value becomes 0.
        val settingDisposable = gatewayHelper
                .observeUser()
                .switchMap { it.indoorPositionService.getSettings().firstElement().toObservable() }
                .retryWhen(RetryWithDelay2(2000, Schedulers.computation()))
                .map { it.body()?.value?.toLong() ?: 0L }
                .subscribe(resolveTimeout::set, { error ->
                    AppLogger.verbose { "NetworkRepo.init: Error getting resolveTimeout: ${error.message}" }
                })
        setDisposer(settingDisposable)
    }

    override fun resolvePosition(positionMeasure: BeaconsMeasured, levelId: Int?): Observable<Resource<IndoorPositionResponse.Content>> {
        // When beacons is empty the filter drops the only item, so the stream completes without
        // emitting and no request is sent.
        return Observable.just(positionMeasure)
                .subscribeOn(Schedulers.io())
                .compose(ObservableTransformerAdapter { observable: Observable<BeaconsMeasured> ->
                    observable
                            .filter { pos -> pos.beacons.isNotEmpty() }
                            .map { positionMeasure ->
                                val (levelStrength: Map<String, Double>, batteryLevel: Map<String, Int>?) = positionMeasure.beacons.mapValues { it.value.signalLevel!! } to positionMeasure.beacons
                                        .filter { it.value.batteryLevel?.let { battery -> battery <= 100 } ?: false }
                                        .mapValues { it.value.batteryLevel!! }.takeIf { it.isNotEmpty() }
                                // Every beacon must have a signalLevel or the map throws.
                                // batteryLevel keeps only readings up to 100 and is null when none
                                // qualify, e.g. A=80, B=150, C=null gives {A=80}.
                                IndoorPositionRequest(
                                    beacons = levelStrength,
                                    levelId = levelId,
                                    time = Date(),
                                    batteryLevel = batteryLevel
                                )
                            }
                }).switchMap(::positionResolver)
    }

    private fun positionResolver(request: IndoorPositionRequest): Observable<Resource<IndoorPositionResponse.Content>> {
        // Each new user from observeUser cancels the pending call and resends the same request to
        // that user's service.
        return gatewayHelper.observeUser().switchMap { connections ->
                    connections.indoorPositionService.resolvePosition(request)
                }
                .map {
                    // An unsuccessful Resource becomes a NoSignalException error that ends the
                    // stream.
                    if (!it.isSuccess) {
                        throw NoSignalException()

                    }
                    it
                }
                .doOnEach { notification ->
                    val error = notification.error
                    // Errors other than IOException go to SilentCrashHandler, and every error
                    // still reaches the subscriber unchanged.
                    if (error != null && error !is IOException) {
                        SilentCrashHandler(error)
                    }
                }
    }
}
