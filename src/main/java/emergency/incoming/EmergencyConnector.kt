package emergency.incoming

import app.emergency2.EmergencyManager
import app.emergency2.ErrorLoggerLambda
import app.disposables.CompositeDisposable
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ConnectionService
import app.connection2.AppProvider
import emergency2.EmergencyCallController
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

/**
 * Joins the red emergency screen to the emergency manager: while a screen is registered it gets
 * the connection state (muted while synchronised, so the disconnected overlay hides), the PTT
 * timeout's maximum and each remaining-time tick.
 */
class EmergencyConnector(
    private val connectionManager: ConnectionManager,
    val callController: EmergencyManager
) : ConnectionService {
    private val callbacks = ConcurrentHashMap<EmergencyCallController, CompositeDisposable>()

    /** The embedded PTT panel shows while the user's own emergency runs. */
    val pttShown: Observable<Boolean>
        get() = callController.observeTransmitState()

    fun addCallback(callback: EmergencyCallController) {
        removeCallback(callback)
        val disposables = CompositeDisposable()
        if (callbacks.isEmpty()) AppProvider.registerObserver(this)
        callbacks[callback] = disposables
        callback.setMuted(connectionManager.getConnectionInfo()?.state == ConnectionInfo.State.Synchronised)
        callback.dismissEvent(callController.getPttTimeout())
        disposables.add(callController.observeTimer().subscribe({ callback.acknowledgeEvent(it) }, { ErrorLoggerLambda(it) }))
    }

    fun removeCallback(callback: EmergencyCallController) {
        callbacks.remove(callback)?.dispose()
        if (callbacks.isEmpty()) AppProvider.unregisterObserver(this)
    }

    override fun onConnectionStateChanged(info: ConnectionInfo?) {
        val synchronised = info?.state == ConnectionInfo.State.Synchronised
        callbacks.keys.forEach { it.setMuted(synchronised) }
    }
}
