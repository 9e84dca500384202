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
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite

/**
 * Exposes the gateway's event, guard tour and map APIs and keeps a [WelsaFenPresenter]
 * in sync with guard tour updates and deletions.
 */
class WelsaFenRepository(
    private val connectionGateway: ConnectionGatewayManager,
    locationUpdates: mp.l_2<Location>,
    ownerId: Int,
    appContext: Context,
    asQrCode: (String) -> Unit,
    passCurrentLocation: () -> Boolean,
    onNfcScan: (String) -> Unit,
    provideLocationSatellite: () -> Location,
) : BaseFeature(),
    EventStreams by connectionGateway.getEventStreams(),
    PelleTiaApi by connectionGateway.getWelsaFenRepository(),
    MapService by connectionGateway.getMapService() {

    /** Stream of guard tour lite events. */
    val welsaFenEvents = lq.b_2<WelsaFenLite>()

    private val locationSubject = lq.a_2<Location>()

    /**
     * Must be declared before init, which runs in declaration order and uses the tracker.
     */
    val tracker = WelsaFenPresenter(
        interactor = this,
        ownerId = ownerId,
        context = appContext,
        onMessage = asQrCode,
        connectivityCheck = passCurrentLocation,
        messageSink = onNfcScan,
        locationProvider = provideLocationSatellite,
    )

    /** The tracker under the name the guard-tour feature reads. */
    val welsaFenPresenter: WelsaFenPresenter
        get() = tracker

    /** The REST requests, which this repository hands on to the gateway. */
    val tourRequests: PelleTiaApi
        get() = this

    private fun pp.b_2.setDisposer() = setDisposer(this)

    init {
        // Location errors go to CrashSilentHandler and do not reach callers.
        locationUpdates
            .subscribe(locationSubject::onNext) { CrashSilentHandler(it) }
            .setDisposer()

        // Guard tour updates and deletions are applied to the tracker.
        getWelsaFenUpdate()
            .doOnNext { tracker.onWelsaFenChanged(it.pelleTia) }
            .subscribe()
            .setDisposer()

        // Deletions are handled apart from updates, so the tracker drops those tours.
        getWelsaFenDelete()
            .doOnNext { tracker.deletePelleTia(it.pelleTia) }
            .subscribe()
            .setDisposer()

        // Forward guard tour lite events to welsaFenEvents.
        observePelleTia()
            .doOnNext { welsaFenEvents.onNext(it) }
            .subscribe()
            .setDisposer()
    }

    /**
     * Base cleanup runs first, then the tracker stops.
     */
    override fun stop() {
        super.stop()
        tracker.stop()
    }
}
