/*
 * Delegates event, guard tour and map calls to services taken from the connection gateway and owns
 * a WelsaFenPresenter wired to this repository and the given callbacks. At construction it routes
 * status updates and deletions into the presenter and relays lite events to welsaFenEvents. stop
 * ends the base feature, then the presenter.
 */
package app.pelletia.repository

import android.content.Context
import android.location.Location
import app.call.state.WelsaFenPresenter
import app.connection.ConnectionGatewayManager
import app.events.EventStreams
import app.pelletia.PelleTiaApi
import app.log.CrashSilentHandler
import app.zone.MapService
import app.core.BaseFeature
import io.reactivex.Observable
import repository.GuardTourRepository
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite

/**
 * Exposes the gateway's event, guard tour and map APIs and keeps a [WelsaFenPresenter]
 * in sync with guard tour updates and deletions.
 */
class WelsaFenRepository(
    private val connectionGateway: ConnectionGatewayManager,
    locationUpdates: Observable<Location>,
    ownerId: Int,
    appContext: Context,
    asQrCode: (String) -> Unit,
    passCurrentLocation: () -> Boolean,
    onNfcScan: (String) -> Unit,
    provideLocationSatellite: () -> Location?,
) : BaseFeature(),
    EventStreams by connectionGateway.getEventStreams(),
    PelleTiaApi by connectionGateway.getWelsaFenRepository(),
    MapService by connectionGateway.getMapService(),
    GuardTourRepository {

    /** Stream of guard tour lite events. */
    override val welsaFenEvents = lq.b_2<WelsaFenLite>()

    /**
     * Receives every location emitted by locationUpdates once the init block subscribes.
     */
    private val locationSubject = lq.a_2<Location>()

    /**
     * Declared above the init block so the presenter exists before the subscriptions there call
     * into it.
     */
    override val tracker = WelsaFenPresenter(
        interactor = this,
        ownerId = ownerId,
        context = appContext,
        onMessage = asQrCode,
        connectivityCheck = passCurrentLocation,
        messageSink = onNfcScan,
        locationProvider = provideLocationSatellite,
    )

    init {
        // Location stream errors go to CrashSilentHandler; each subscription in this block is
        // passed to setDisposer.
        locationUpdates
            .subscribe(locationSubject::onNext) { CrashSilentHandler(it) }
            .let { setDisposer(it) }

        // Guard tour updates and deletions are applied to the tracker.
        observeStatusUpdates()
            .doOnNext { tracker.onWelsaFenChanged(it.pelleTia) }
            .subscribe()
            .let { setDisposer(it) }

        // Each alarm update removes its pelleTia from the presenter.
        observeAlarmUpdates()
            .doOnNext { tracker.deletePelleTia(it.pelleTia) }
            .subscribe()
            .let { setDisposer(it) }

        // Forward guard tour lite events to welsaFenEvents.
        observePelleTia()
            .doOnNext { welsaFenEvents.onNext(it) }
            .subscribe()
            .let { setDisposer(it) }
    }

    /**
     * Fetched from the gateway on each read instead of stored in a field.
     */
    override val tourRequests get() = connectionGateway.getWelsaFenRepository()

    override val welsaFenPresenter get() = tracker

    override fun stop() {
        super.stop()
        tracker.stop()
    }
}
