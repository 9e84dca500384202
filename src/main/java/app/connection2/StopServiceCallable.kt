package app.connection2

import android.telephony.PhoneStateListener
import app.location.LocationConstants
import app.location.StopIdleLabel
import app.location.StopLabel
import app.log.AppLogger
import app.log.DebugLog
import app.log.SilentCrashHandler
import app.telephony.UnregisterErrorLog
import app.telephony.UnregisterPhoneStateLog
import app.update2.StopLabelAction
import app.util.isCustomBuild
import io.reactivex.Observable
import filetransfer.StopMessage as StopTransfersMessage
import java.util.concurrent.Callable
import servicemanagers.ServiceManagersStopLog
import servicemanagers.ServiceManagersStopMessage

/**
 * Tears down the app's managers in a fixed order and ends by registering the stopped state; throws
 * if AppProvider.app is null.
 */
object StopServiceCallable : Callable<Unit> {
    override fun call() {
        AppLogger.verbose(StopMessage)
        val app = AppProvider.app!!
        AppLogger.verbose(StopLog(app))

        val voiceManager = app.getVoiceManager()
        AppLogger.verbose(StopLabel)
        val idleReceiver = voiceManager.idleReceiver
        // Only a registered receiver is unregistered; unregisterReceiver throws
        // IllegalArgumentException for one it does not know.
        if (idleReceiver != null) {
            voiceManager.context.unregisterReceiver(idleReceiver)
            voiceManager.idleTimer?.dispose()
            AppLogger.verbose(StopIdleLabel)
        }
        voiceManager.gpsLocationListener.stop()
        voiceManager.disposables.clear()
        // Subjects are pushed back to empty or default values so subscribers see the stopped
        // state.
        voiceManager.lastLocationSubject.onNext(LocationConstants.NO_LOCATION)
        voiceManager.gpsProviderStateSubject.onNext(false)
        voiceManager.indoorReadySubject.onNext(false)
        voiceManager.stateSubject.onNext(LocationConstants.EMPTY_STATE)
        voiceManager.outputLocationSubject.onNext(LocationConstants.NO_LOCATION)

        val ioManager = app.getIoManager()
        val ioPreferences = ioManager.preferences
        if (ioPreferences != null) {
            ioPreferences.unregisterOnSharedPreferenceChangeListener(ioManager)
            // Nulling preferences makes a later stop skip this block.
            ioManager.preferences = null
        }

        // The location manager is torn down only outside custom builds.
        if (!isCustomBuild()) {
            val locationManager = app.getLocationManager()
            AppLogger.verbose(StopLabelAction())
            locationManager.preferences?.unregisterOnSharedPreferenceChangeListener(locationManager)
            locationManager.preferences = null
            locationManager.disposables?.dispose()
            locationManager.checking = false
            val workerThread = locationManager.updateThread
            if (workerThread != null) {
                // interrupt only signals the thread; it is not joined here.
                workerThread.interrupt()
                locationManager.updateThread = null
            }
        }
        app.getConnectionManager().stop()

        val channelManager = app.getChannelManager()
        DebugLog.log("f", "stop")
        channelManager.disposables.clear()
        val featureStorage = channelManager.featureStorage
        // Each feature goes through removeFeature before the map is cleared and the count set to
        // 0.
        for (key in featureStorage.storage.keys()) {
            featureStorage.removeFeature(key)
        }
        featureStorage.featureCount.onNext(0)
        featureStorage.storage.clear()
        channelManager.statuses.clear()
        DebugLog.log("f", "stop enabled features size=${channelManager.featureStorage.enabledFeatures.size}")
        DebugLog.log("f", "stop features size=${channelManager.featureStorage.features.size}")
        DebugLog.log("f", "stop statuses size=${channelManager.statuses.size}")
        channelManager.started = false

        // StopHandler runs on app.logger.io2(), not inline; this method does not wait for it, and
        // its errors go to ReportErrorHandler.
        app.stopDisposable = Observable.just(0)
            .observeOn(app.logger.io2())
            .subscribe(StopHandler(app), ReportErrorHandler)
        app.getVideoManager().release()
        app.getSessionManager().stop()

        val featureManager = app.getFeatureManager()
        AppLogger.verbose(StopTransfersMessage)
        featureManager.disposables.clear()
        for (transfer in featureManager.activeTransfers.values) {
            // Only transfers not yet disposed are disposed.
            transfer.takeIf { !it.first.isDisposed }?.first?.dispose()
        }
        featureManager.activeTransfers.clear()
        val transferNotifications = featureManager.notificationHelper
        DebugLog.log("g", "cancel")
        // Every active transfer notification is cancelled by its id.
        for ((notificationId, _) in transferNotifications.activeNotifications) {
            transferNotifications.cancel(notificationId)
        }

        app.getEncryptionManager().disposables.clear()
        app.getUserManager().database?.close()

        val accountManager = app.getAccountManager()
        val receiverContext = accountManager.context
        if (receiverContext != null) {
            // A failed unregister is reported, not thrown, so the rest of the stop still runs.
            try {
                receiverContext.unregisterReceiver(accountManager.receiver)
            } catch (e: Exception) {
                SilentCrashHandler(e)
            }
        }
        app.getMediaSessionManager().release()
        app.getDeviceManager().stop()

        val koinHelper = app.koinHelper
        AppLogger.verbose(UnregisterPhoneStateLog)
        // A failed unregister is logged, not thrown, so the rest of the stop still runs.
        try {
            koinHelper.context.unregisterReceiver(koinHelper.callStateReceiver)
        } catch (e: Exception) {
            AppLogger.error(UnregisterErrorLog(e))
        }
        // LISTEN_NONE stops all phone state callbacks for this listener.
        koinHelper.telephonyManager.listen(koinHelper.phoneStateListener, PhoneStateListener.LISTEN_NONE)

        val serviceManagers = app.serviceManagers
        AppLogger.verbose(ServiceManagersStopMessage)
        AppLogger.verbose(ServiceManagersStopLog)
        serviceManagers.active = false
        serviceManagers.disposables.clear()

        // ready is cleared and the stopped state registered only after all teardown above.
        app.ready = false
        app.register(app.networkUsageListener)
        AppLogger.verbose(StopCompletedLog(app))
    }
}
