/*
 * Routes three callback interfaces to one stored target, and each entry point casts that target to
 * the type it needs. accept switches on kind: 2 feeds a Triple of properties, error count and flag
 * into an LwpPresenter, and any other kind feeds an emergency event into a
 * SensorCheckDashboardAdapter, which queues the event and may start a shared repeating timer.
 * onCleared treats the target as a ClosableFragment and closes it. handle treats it as an
 * AnalyticsDeferredProxy and swaps in breadcrumb and event loggers once the analytics connector
 * arrives. Each cast throws ClassCastException if the target has another type, so an instance
 * suits only the entry point that matches its target.
 */
package app.handlers

import analytics.BlockingAnalyticsEventLogger
import analytics.BreadcrumbAnalyticsEventReceiver
import analytics.CrashlyticsOriginAnalyticsEventLogger
import android.util.Log
import android.util.Pair
import breadcrumbs.BreadcrumbHandler
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.connectiongateway.retrofit.map.dto.Position
import connector.AnalyticsConnector
import dashboard.SensorCheckDashboardAdapter
import emergencyevents.EmergencyTimerStopCondition
import emergencyevents.EmergencyTimerTick
import functions.Consumer
import inject.Deferred
import inject.Provider
import io.sentry.android.core.SentryLogcatAdapter
import fl.l_2 as Logger
import logs.AppLogger
import valviro.LwpPresenter
import io.reactivex.Observable
import screens.ClosableFragment
import utils.AndroidUtils
import widgets.Clearable
import java.util.concurrent.TimeUnit

/**
 * target is stored as Any and cast at each call; kind is read only by accept.
 */
class EventCallback(
        @JvmField val target: Any,
        @JvmField val kind: Int
) : Deferred.DeferredHandler<AnalyticsConnector>, Clearable.Listener, Consumer<Any> {

    override fun onCleared() {
        val router = target as ClosableFragment
        // The fragment closes only when x1() returns true, and then the keyboard is hidden before
        // the back press; when the fragment has no activity, both steps are skipped.
        if(router.x1()){
            router.activity?.let { AndroidUtils.setKeyboardVisible(it, false) }
            router.activity?.onBackPressed()
        }
    }

    override fun accept(param: Any) {
        when (kind) {
            2 -> (target as LwpPresenter).run {
                // The Triple is cast by position as LwpUserProperties, an Int error count and a
                // Boolean flag; any other shape throws on one of these casts.
                val triple = param as Triple<*, *, *>
                AppLogger.debug("b", "bindView subscribe")
                var p = triple.first as LwpUserProperties
                AppLogger.debug("b", "bindView sensorErr=${p.sensorCheckError}")
                var sensorCheckErrors = triple.second as Int
                // Without the flag the properties are shown disabled and with no sensor errors
                if (!(triple.third as Boolean)) {
                    sensorCheckErrors = 0
                    // The copy keeps every other field but passes false in the slot after
                    // sensorCheckError, and replaces a null position with a Position of zeros and
                    // nulls; so Triple(p, 3, false) shows this copy with 0 errors, while Triple(p,
                    // 3, true) shows p unchanged with 3.
                    p = LwpUserProperties(p.id, p.createdAt, p.updatedAt,
                            p.userId, p.serverId, p.lastSensorCheck, p.sensorCheckError,
                            false, p.active, p.panicCallEnabled, p.panicSmsEnabled,
                            p.panicEmailEnabled, p.panicPhoneNumber, p.emergencySmsPhone,
                            p.panicEmailAdress, p.warningTimer, p.periodicCheckEnabled,
                            p.periodicAlarmDuration, p.dradaVoEnabled, p.nfcDradaVo,
                            p.nfcConfirmDradaVo, p.tiltTimer, p.degreeLimit,
                            p.trackMovementEnabled, p.inactivityTimer, p.impactDetectionEnabled,
                            p.impactThreshold, p.impactTime, p.batteryEmergencyCallEnabled,
                            p.batteryLevelMonitor, p.batteryLevelAlarm, p.batteryLevelWarning,
                            p.disconnectMonitor, p.connectMonitor, p.calriRenCheckTime,
                            p.fallDetectionEnabled, p.fallThreshold, p.fallTime,
                            p.disableOnCharging, p.enableGpsTest, p.enableBluetoothTest,
                            p.enableWifiTest, p.sensorCheckPeriod,
                            p.position ?: Position(0, null, 0L, 0, 0, 0.0, 0.0, 0, null, 0.0, 0.0, 0.0, 0.0),
                            p.enableGsmTest, p.vehicle)
                }
                // Logged after the possible copy, so the value written is the one passed to
                // showUserProperties.
                AppLogger.info("lonewworkerfeature", "LwpPresenter getEnabled->" + p.enabled)
                showUserProperties(p, sensorCheckErrors)
            }

            else -> (target as SensorCheckDashboardAdapter).run {
                val data = param as EmergencyEventData
                // Each event first emits Pair(true, isDradaVo) on the state subject; a DRADAVO
                // event sends (true, true), and any other type sends (true, false).
                valviRoStateSubject.onNext(Pair(true, data.type == EmergencyEventType.DRADAVO))
                emergencyEvents.add(data)
                // Every event is queued, but only one timer runs. It starts while
                // valviRoSubscription is null, and later events are only appended. The tick
                // keeps the event that started it. Ticks come every 3 seconds until
                // EmergencyTimerStopCondition ends them, and errors are only printed.
                if (valviRoSubscription == null) {
                    // interval waits one full period before its first tick, so the first
                    // EmergencyTimerTick runs about 3 seconds after the event that started it.
                    val disposable = Observable.interval(3, TimeUnit.SECONDS)
                            .takeUntil(EmergencyTimerStopCondition(this))
                            .subscribe(
                                    EmergencyTimerTick(this, data),
                                    { it.printStackTrace() })
                    // Storing the disposable makes the null check above fail for later events, so
                    // within this method they only join emergencyEvents.
                    valviRoSubscription = disposable
                    // Adding the timer to subscriptions means it is also disposed along with them.
                    subscriptions.add(disposable)
                }
            }
        }
    }

    /**
     * Runs once the deferred AnalyticsConnector is provided. It wraps the connector in a
     * CrashlyticsOriginAnalyticsEventLogger and asks the connector for a handle through b(). If
     * that first answer is null, it asks a second time, and a non-null handle on the second call
     * also logs an error advising an SDK update.
     */
    override fun handle(provider: Provider<AnalyticsConnector>) {
        val deferredProxy = target as AnalyticsDeferredProxy
        val logger = Logger.b
        logger.b("AnalyticsConnector now available.")
        val analyticsConnector = provider.get()
        val analyticsConnectorReceiver = CrashlyticsOriginAnalyticsEventLogger(analyticsConnector)
        var breadcrumbHandle = analyticsConnector.b()

        if (breadcrumbHandle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d( "FirebaseCrashlytics",
                        "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                        null)
            }

            breadcrumbHandle = analyticsConnector.b()

            if (breadcrumbHandle != null) {
                SentryLogcatAdapter.e( "FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. "
                                + "For improved performance and compatibility with Crashlytics, "
                                + "please update to the latest version.",
                        null)
            }
        }

        // The handle itself is only tested for null: success installs new receivers on the proxy,
        // and failure only logs.
        if (breadcrumbHandle != null) {
            logger.b("Registered Firebase Analytics listener.")
            // Every handler already gathered in deferredProxy.c is registered with the new
            // receiver, so none collected before the connector arrived is lost.
            val safeQueue = BreadcrumbAnalyticsEventReceiver()

            val breadcrumbReceiver = BlockingAnalyticsEventLogger(analyticsConnectorReceiver)

            // Copying c and setting b and a happen under the proxy's monitor, so any code that
            // also locks the proxy sees the copy and both assignments as one step.
            synchronized(deferredProxy) {
                for (v in deferredProxy.c) {
                    safeQueue.registerBreadcrumbHandler(v)
                }
                deferredProxy.b = safeQueue
                deferredProxy.a = breadcrumbReceiver
            }
        } else {
            logger.d("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }    }
}
