package com.norvivex.connectiongateway

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.async.ServiceConnection
import app.connection.ConnectionGatewayManager
import app.connection.GatewayComponent
import app.core.TrafficRecorder
import app.log.AppLogger
import app.optional.ConnectionHolder
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The bound service that holds the app's one gateway connection (a GatewayComponent with its
 * REST services and event streams). app.connect.ConnectionManager binds it, connects it with the
 * logged user's parameters and reads the gateway from it; an empty holder means no gateway.
 */
class GatewayService : Service() {

    val tag = "GatewayService"

    val gatewaySubject: BehaviorSubject<ConnectionHolder> = BehaviorSubject.createDefault(ConnectionHolder(null))

    override fun onBind(intent: Intent?): IBinder = ServiceConnection.LocalBinder(this)

    /** Replaces the current gateway (stopping it) with a new one for these parameters. */
    fun connect(parameters: RestParameters, trafficRecorder: TrafficRecorder) {
        AppLogger.verbose { "connect ${parameters.serverUrl}" }
        gatewaySubject.value?.value?.stop()
        gatewaySubject.onNext(ConnectionHolder(GatewayComponent(parameters, trafficRecorder)))
    }

    /** Each gateway once it is connected, the current one first. */
    fun observeConnection(): Observable<ConnectionGatewayManager> =
        gatewaySubject.filter { it.value != null }.map { it.value!! }

    fun gatewayObservable(): Observable<ConnectionGatewayManager> = observeConnection()

    override fun onDestroy() {
        gatewaySubject.value?.value?.stop()
        gatewaySubject.onNext(ConnectionHolder(null))
        super.onDestroy()
    }
}
