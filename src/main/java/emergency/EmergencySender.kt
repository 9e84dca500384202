/*
 * Starts and stops emergency events for the current user and reports them to a remote emergency
 * API. Events without user properties go straight to the controller reached through eventRelay.
 * Events with properties are dispatched, may trigger a panic call and, when online, are also
 * posted to the server. sendInsideOnline builds the event from the last known location and indoor
 * position and keeps it in currentEvent. The server id written back into that event is what
 * stopPreviousEmergency and stopEmergency use later, and they skip any event whose id is not above
 * zero.
 */
package emergency

import android.content.Context
import app.emergency11.EmergencyController
import app.emergency11.LwpBatteryEmergencyLog
import app.emergency9.EmergencyApi
import app.feature.FeatureHelper
import app.location.IndoorPositionSource
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.positioning.IndoorPositionContentCover
import app.settings.AppPreferences
import app.util.isEmergencyDispatchDisabled
import app.core.BaseFeature
import app.core.RetryWithDelay
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.connectiongateway.retrofit.indoor.dto.GPSCoordinates
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import com.norvivex.connectiongateway.retrofit.indoor.dto.PixelCoordinates
import com.norvivex.flex.DeviceState
import koin.KoinComponent
import org.koin.core.component.inject
import app.connection2.AppProvider

class EmergencySender(val context: Context) : BaseFeature(), KoinComponent, CheckBoxClickListener {

    /**
     * Resolved when the object is constructed, not lazily; the !! throws if AppProvider.instance
     * is still null at that point.
     */
    private val locationProvider: IndoorPositionSource = AppProvider.instance!!.get(IndoorPositionSource::class.java)
    private val emergencyRepository: EmergencyApi by inject()
    private val settings: AppPreferences by inject()
    private val flexService: DeviceState by inject()

    /**
     * Every send path runs inside eventRelay.whenEnabled, and the lambdas receive the controller
     * as it.
     */
    val eventRelay = FeatureHelper(EmergencyController::class.java)

    /**
     * Shared between the synchronized entry points and the Rx callbacks, so it is volatile. Its
     * event id above zero means the server confirmed the start; only this class assigns it.
     */
    @Volatile
    var currentEvent: EmergencyEvent? = null
        private set

    init {
        AppLogger.v { "init" }
    }

    /**
     * The emergency only runs when isEmergencyDispatchDisabled() returns false; otherwise only
     * MessageStore is logged. Every caller passes this sender as c.
     */
    private fun dispatchEmergency(c: EmergencySender, type: EmergencyEventType, properties: LwpUserProperties) {
        val y = EmptyMessage(c, properties, type)
        if (!isEmergencyDispatchDisabled()) y.invoke() else AppLogger.error(MessageStore)
    }

    override fun startInsideEmergency(type: EmergencyEventType) {
        AppLogger.i { "sendEmergency LWP type=$type" }

        // The two battery types go through the controller's emergencyManager. Every other type
        // goes through the controller's own sendEmergency.
        if (type == EmergencyEventType.BATTERY_ALARM || type == EmergencyEventType.BATTERY_WARNING) {
            eventRelay.whenEnabled {
                AppLogger.v(LwpBatteryEmergencyLog)
                it.emergencyManager.sendEmergency(type)
            }
        } else {
            eventRelay.whenEnabled {
                it.sendEmergency(type)
            }
        }
    }

    @Synchronized
    override fun startComplexOutsideEmergency(type: EmergencyEventType, properties: LwpUserProperties?) {
        AppLogger.i { "startComplexOutsideEmergencyOffline type=$type" }
        // With null properties nothing happens at all, not even onSessionEnd. The online variant
        // behaves differently here.
        if (properties != null) {
            flexService.onSessionEnd()
            eventRelay.whenEnabled {
                // The panic-call flag goes to the cancel dialog before the dispatch. The call
                // check below uses the one-argument isPanicCallEnabled, while sendOutsideOnline
                // passes false as a second argument.
                it.cancelDialogSubject.onNext(properties.isPanicCallEnabled(type))

                dispatchEmergency(this@EmergencySender, type, properties)

                if (properties.isPanicCallEnabled(type)) {
                    eventRelay.whenEnabled(PanicCallHandler(properties, this@EmergencySender, type))
                }
            }
        }
    }

    @Synchronized
    override fun startComplexEmergencyOnline(type: EmergencyEventType, properties: LwpUserProperties?) {
        AppLogger.i { "startComplexEmergencyOnline type=$type" }
        // Unlike the offline variant, the session ends even when properties is null.
        flexService.onSessionEnd()
        val lwpProperties = properties
        // In both branches sendInsideOnline runs once: directly when properties is null, or from
        // inside sendOutsideOnline after the previous event is stopped.
        lwpProperties?.let {
            stopPreviousEmergency(type)
            sendOutsideOnline(type, it)
        }
        if (lwpProperties == null) {
            sendInsideOnline(type)
        }
    }

    override fun sendOutsideOnline(type: EmergencyEventType, lwpUserProperties: LwpUserProperties) {
        AppLogger.i {
            "sendEmergencyOutsideOnline " + "gsm=" + lwpUserProperties.isPanicCallEnabled(
                type
            ) + " sms=" + lwpUserProperties.panicSmsEnabled + " email=" + lwpUserProperties.panicEmailEnabled + " "
        }

        eventRelay.whenEnabled {
            it.cancelDialogSubject.onNext(lwpUserProperties.isPanicCallEnabled(type))

            dispatchEmergency(this@EmergencySender, type, lwpUserProperties)

            if (lwpUserProperties.isPanicCallEnabled(type, false)) {
                eventRelay.whenEnabled(PanicCallHandler(lwpUserProperties, this@EmergencySender, type))
            }

            sendInsideOnline(type)

            // A second observeApi subscription, bound to the lifecycle and kept through
            // setDisposer. It passes the same properties and type to ResumeObserver, with
            // ActionModeCallback as the error handler.
            val l = emergencyRepository.observeApi()
            setDisposer(l.compose(bindToLifecycle()).subscribe(ResumeObserver(this@EmergencySender, lwpUserProperties, type),
                    ActionModeCallback))
        }
    }

    private fun sendInsideOnline(type: EmergencyEventType) {
        AppLogger.i { "sendEmergencyInsideOnline type=$type" }

        // YELLOW_ALARM is never posted to the server, and it does not stop an earlier event
        // either.
        if (type == EmergencyEventType.YELLOW_ALARM) return

        val l = emergencyRepository.observeApi()
        // On each API emission, any confirmed earlier event (id > 0) is stopped first. The stop
        // uses a copy, so the new event below cannot alter it. Because of switchMap, a new
        // emission drops a start request that is still in flight.
        setDisposer(l.compose(bindToLifecycle())
            .doOnNext { api ->
                currentEvent?.copy()?.let {
                    if (it.event.id > 0) {
                        AppLogger.i(MessageListFragment(it))
                        setDisposer(api.emergencyRequests.stopEmergency(it).subscribe(AdapterCallbackOne, AdapterCallbackThree))
                    }
                }
            }
            .switchMap { api ->
                val location = locationProvider.getLastLocation()
                // an indoor position without a known location is not reported
                val indoor = locationProvider.indoorPosition?.takeIf { it.locationId != -1 }
                // Without a location the event carries 0.0/0.0 with accuracy 0 and zero
                // satellites. Bundle.getInt returns 0 for a missing key, so floor is 0 when extras
                // exist without "floor", and null only when there are no extras.
                val gpsCoordinates = EmergencyEventData.Gps(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
                val satellites = location?.extras?.getInt("satellites_fix") ?: 0
                val level = location?.extras?.getInt("floor")
                EmergencyEventData(
                    type = type,
                    gps = gpsCoordinates,
                    satellitesFix = satellites,
                    floor = level,
                    accuracy = location?.accuracy ?: 0.0F,
                    locationId = indoor?.locationId?.toLong(),
                    levelId = indoor?.levelId?.toLong(),
                    indoorPosition = indoor?.let { IndoorPositionContentCover(
                        IndoorPositionResponse.Content(
                            locationId = indoor.locationId,
                            levelId = indoor.levelId,
                            userId = indoor.userId,
                            time = indoor.time,
                            gpsCoordinates = indoor.gpsPosition?.let { gps -> GPSCoordinates(gps.latitude, gps.longitude) },
                            pixelCoordinates = indoor.pixelPosition?.let { pixel -> PixelCoordinates(pixel.x, pixel.y, pixel.maxDeviation) },
                            level = indoor.floor
                        ), indoor.isEmergency).indoorPosition }
                ).also { currentEvent = EmergencyEvent(it) }
                AppLogger.i(AdapterCallbackFour(type, this@EmergencySender))
                // currentEvent was replaced just above, so the start request sends the freshly
                // built event, retried through RetryWithDelay(3, 1).
                api.emergencyRequests.startEmergency(currentEvent!!).retryWhen(RetryWithDelay(3, 1))
            }
            .subscribe({ result ->
                if (result.success) {
                    // The id is written into the event object in place, so later stop calls can
                    // find it. When success is false, the id is left untouched.
                    currentEvent?.event?.apply { id = result.emergencyId }
                    AppLogger.i(MessageBuilder(this@EmergencySender))
                }
            }, ({ e -> currentEvent = null; AppLogger.i(SendEmergencyError(e)) }))
        )
    }

    private fun stopPreviousEmergency(type: EmergencyEventType) {
        AppLogger.i { "stopPreviousEmergency" }
        // Same YELLOW_ALARM exemption as sendInsideOnline. Here a failed API lookup goes to
        // SilentCrashHandler and is not retried.
        if (type == EmergencyEventType.YELLOW_ALARM) return

        setDisposer(emergencyRepository.observeApi()
            .compose(bindToLifecycle())
            .subscribe({ api ->
                currentEvent?.copy()?.let {
                    if (it.event.id > 0) {
                        AppLogger.i(SessionStore(it))
                        setDisposer(api.emergencyRequests.stopEmergency(it).subscribe(StopPreviousSuccess, PaddingLog))
                    }
                }
            }, ({ ex -> SilentCrashHandler(ex) }))
        )
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Cancel
    ////////////////////////////////////////////////////////////////////////////////

    @Synchronized
    override fun stopEmergency() {
        // -1 when there is no current event, so the filter below drops every emission.
        val eventId = currentEvent?.event?.id ?: -1L
        AppLogger.i { "stopEmergency eventId=$eventId" }

        currentEvent?.let { emergencyEvent ->
            setDisposer(emergencyRepository.observeApi()
                .filter { eventId > 0 }
                .flatMap { api -> api.emergencyRequests.stopEmergency(emergencyEvent).retryWhen(RetryWithDelay(3, 1)) }
                .subscribe({ response -> AppLogger.i(BitmapResponse(response)) },
                    { e ->
                        e.printStackTrace()
                        AppLogger.i(StopEmergencyErrorLog(e))
                    }))
        }

        // Cleared at once, without waiting for the server's answer. A later start therefore begins
        // without an earlier event to stop.
        currentEvent = null
    }
}
