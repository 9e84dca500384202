/*
 * Holds the location state shared by the GPS tracker, an optional external location stream and
 * indoor positioning, each kept in a BehaviorSubject seeded with a placeholder. Tracker fixes are
 * filtered by age and accuracy into lastLocationSubject, while updateInnerLocation decides whether
 * a fix reaches outputLocationSubject, which getLastLocation reads. onRequirementsChanged starts
 * or stops the lazily built tracker from permission and feature checks. Tracker fixes are ignored
 * while an external stream is attached through addLocationListener.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.indoor.positioning.IndoorPositioningService
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map5.MapFeature
import app.model.User2
import app.model.getIndoorGpsThreshold
import app.model.getSlTime
import app.model.isIndoorGpsPriority
import app.positioning.IndoorPosition
import app.sharelocation.ShareLocationInteractor
import app.util.formatted
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import app.core.UiThread2
import com.norvivex.flex.service.managers.location.idle.DeviceIdleReceiver
import java.util.concurrent.TimeUnit
import app.subjects.BehaviorSubject
import io.reactivex.Observable

/**
 * gpsEnabledSupplier is consulted only when deciding whether a GPS fix outranks a fresh indoor
 * position, and locationListener receives the delta time of tracker fixes that are compared
 * against a stored fix.
 */
@SuppressLint("MissingPermission")
class LocationConstants(
    val locationListener: LocationStateSink,
    val featureManager: FeatureManager,
    private val userManager: ContactStore,
    val context: Context,
    private val gpsEnabledSupplier: () -> Boolean
) : IndoorPositionSource {

    companion object {
        // Placeholder value meaning that no location has been received yet
        val NO_LOCATION = Location("")
        /**
         * Sentinel for no indoor position: setIndoorPosition stores it in place of null, and
         * indoorPosition maps it back to null.
         */
        val EMPTY_STATE = IndoorPosition()
    }

    /**
     * Best fix from the tracker, kept according to the age and accuracy rules in the tracker
     * callback.
     */
    val lastLocationSubject = BehaviorSubject.createDefault<Location>(NO_LOCATION)
    val gpsProviderStateSubject = BehaviorSubject.createDefault<Boolean>(false)
    val indoorReadySubject = BehaviorSubject.createDefault<Boolean>(false)
    val stateSubject = BehaviorSubject.createDefault<IndoorPosition>(EMPTY_STATE)
    /**
     * Published location, written by updateInnerLocation and read by getLastLocation.
     */
    val outputLocationSubject = BehaviorSubject.createDefault(NO_LOCATION)

    /**
     * Read from the store on every access, so time and the indoor GPS settings follow the
     * currently selected user.
     */
    val settings: User2
        get() = userManager.getSelected()

    /**
     * The setting in seconds converted to milliseconds, so 30 becomes 30000; it serves both as the
     * idle timer interval and as the age after which an indoor position counts as expired.
     */
    val time: Long
        get() = TimeUnit.SECONDS.toMillis(getSlTime(settings).toLong())
    override fun getTimestamp(): Long = time
    override fun getLocationUpdateIntervalMillis(): Long = time


    val disposables = CompositeDisposable()

    /**
     * Built on the first read of gpsLocationListener. Its callbacks deliver fixes, provider state
     * and indoor readiness, plus a check of the fine location permission.
     */
    private val gpsListenerLazy = lazy {
        LocationTracker(
            context,
            { location ->
                when {
                    // While an external stream is attached, it takes precedence, so tracker fixes
                    // are only logged.
                    calterixSubscription != null -> AppLogger.warning { "onGpsLocationUpdate: using calterix location listener, skipping update. location=" + location.formatted() }
                    // The first real fix is taken without any comparison.
                    !lastLocationSubject.hasValue() || lastLocationSubject.value == NO_LOCATION -> {
                        AppLogger.warning {
                            "onGpsLocationUpdate: updating location immediately. location=${location.formatted()}"
                        }
                        lastLocationSubject.onNext(location)
                    }
                    else -> {
                        val oldLocation: Location = lastLocationSubject.value!!
                        val deltaTime: Long = location.time - oldLocation.time
                        // Within 3 seconds of the previous fix only a more accurate fix replaces it
                        val isReceiverTimeout: Boolean = deltaTime < 3000L
                        AppLogger.warning {
                            "onGpsLocationUpdate: newLocation=" + location.formatted() + ", oldLocation=" + oldLocation.formatted() + ", deltaTime=" + deltaTime
                        }
                        // The listener receives the delta before the keep-or-drop decision,
                        // including for fixes that end up dropped.
                        locationListener.onTimeUpdate(deltaTime)
                        // Example: an old fix at 10000 ms and a new one at 11500 ms give 1500, so
                        // the accuracy rule applies. At 14000 ms the delta is 4000, and the fix is
                        // taken regardless of accuracy. An older fix gives a negative delta and
                        // also falls under the accuracy rule.
                        when {
                            !isReceiverTimeout -> {
                                AppLogger.warning {
                                    "onGpsLocationUpdate: updating, accuracy check timeout. location=${location.formatted()}"
                                }
                                lastLocationSubject.onNext(location)
                            }
                            // A fix without accuracy is dropped here, and so is one at 12 m
                            // against an old 8 m. A fix with accuracy does replace an old fix that
                            // has none.
                            !location.hasAccuracy() || (oldLocation.hasAccuracy() && location.accuracy > oldLocation.accuracy) -> AppLogger.warning {
                                "onGpsLocationUpdate: location accuracy is worse than old location, skipping update. location = ${location.formatted()}"
                            }
                            else -> {
                                AppLogger.warning {
                                    "onGpsLocationUpdate: updating, better accuracy. location=${location.formatted()}"
                                }
                                lastLocationSubject.onNext(location)
                            }
                        }
                    }
                }
            },
            { gpsProviderStateSubject.onNext(it) },
            { indoorReadySubject.onNext(it) },
            { ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED })
    }
    internal val gpsLocationListener: LocationTracker
        get() = gpsListenerLazy.value

    /**
     * Example: if requirements are met and the tracker is started but indoor is not ready, another
     * start is posted. If it is met, started and ready, nothing happens. If it is unmet and
     * stopped, nothing happens either. Start goes through UiThread2.post, while stop runs on the
     * calling thread.
     */
    fun onRequirementsChanged(allRequirementsMet: Boolean) {
        AppLogger.verbose { "onRequirementsChanged: allRequirementsMet=$allRequirementsMet, gpsLocationListener.started=${gpsLocationListener.started}" }
        if (allRequirementsMet && (!gpsLocationListener.started || !isIndoorReady())) {
            UiThread2.post(GpsStartAction(gpsLocationListener))
        } else if (!allRequirementsMet && gpsLocationListener.started) {
            gpsLocationListener.stop()
        }
    }

    /**
     * Does not stop directly; it re-runs the requirement check, which may start the tracker as
     * well as stop it.
     */
    override fun stopUpdates() {
        AppLogger.verbose { "invalidateGpsObserver" }
        onRequirementsChanged(areAllRequirementsMet())
    }

    /**
     * Null until a real location has been published.
     */
    override fun getLastLocation(): Location? =
        if (outputLocationSubject.hasValue() && outputLocationSubject.value != NO_LOCATION) outputLocationSubject.value else null

    private var calterixSubscription: Disposable? = null

    /**
     * Replaces any earlier subscription. Passing null leaves calterixSubscription null, which lets
     * tracker fixes reach lastLocationSubject again. Stream fixes go through updateInnerLocation,
     * and stream errors go to SilentCrashHandler.
     */
    override fun addLocationListener(observable: Observable<Location>?) {
        AppLogger.verbose { "setCalterixLocationPublisher: observable is null = ${observable == null}" }
        calterixSubscription?.dispose()
        calterixSubscription = observable?.subscribe({ updateInnerLocation(it) }, { SilentCrashHandler(it) })
    }

    /**
     * Needs the fine location permission plus at least one of the map, share location or indoor
     * features. With the permission but none of those features, the result is false.
     */
    fun areAllRequirementsMet(): Boolean {
        val locationSetting = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
        val mapRequiresGps = featureManager.hasFeature(MapFeature::class.java)
        val shareLocRequiresGps = featureManager.hasFeature(ShareLocationInteractor::class.java)
        val indoorRequiresGps = featureManager.hasFeature(IndoorPositioningService::class.java)
        return (locationSetting && (mapRequiresGps || shareLocRequiresGps || indoorRequiresGps)).also {
            AppLogger.warning { "areAllRequirementsMet=$it, mapRequiresGps=$mapRequiresGps, shareLocRequiresGps=$shareLocRequiresGps, indoorRequiresGps=$indoorRequiresGps" }
        }
    }

    override val indoorPosition: IndoorPosition?
        get() = if(stateSubject.hasValue() && stateSubject.value != EMPTY_STATE) stateSubject.value else null

    /**
     * False until the tracker's indoor ready callback has pushed true.
     */
    override fun isIndoorReady(): Boolean =
        indoorReadySubject.hasValue() && indoorReadySubject.value == true

    override fun setIndoorPosition(position: IndoorPosition?) {
        stateSubject.onNext(position ?: EMPTY_STATE)
    }

    var idleReceiver: DeviceIdleReceiver? = null
    /**
     * IdleStateRef disposes this and, when idle is signalled as true, replaces it with a new
     * interval subscription.
     */
    var idleTimer: Disposable? = null

    /**
     * An indoor position whose gpsPosition is missing, or has a latitude or longitude of exactly
     * 0.0, is treated as absent, so the fix is published.
     */
    fun updateInnerLocation(location: Location) {
        val locationState = indoorPosition.takeIf { pos -> pos != null && !(pos.gpsPosition == null || pos.gpsPosition!!.latitude == 0.0 || pos.gpsPosition!!.longitude == 0.0) }
        val update = when {
            // Example: time is 30000 ms, the indoor position is 10 s old, the priority setting is
            // on, GPS is enabled and the fix accuracy is 12 against a threshold of 10. It is
            // neither priority nor expired, so the fix is not published. At accuracy 8, or once
            // the indoor position is 30 s old, it is published.
            getLastLocation() != null && locationState != null -> {
                val isUpdateExpired = System.currentTimeMillis() - locationState.time.time >= time
                val isGpsLocationPriority = isIndoorGpsPriority(this.settings) && gpsEnabledSupplier.invoke() && location.hasAccuracy() && location.accuracy <= getIndoorGpsThreshold(this.settings).toFloat()
                AppLogger.warning(UpdateDecisionLog(isGpsLocationPriority, isUpdateExpired, location))
                isGpsLocationPriority || isUpdateExpired
            }
            else -> true
        }
        AppLogger.warning(UpdateOwnLocationLog(update))
        if (update) {
            outputLocationSubject.onNext(location)
        }
    }


}
