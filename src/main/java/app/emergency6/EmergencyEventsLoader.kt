/*
 * Starts streaming emergency data as soon as an instance is built. Each item goes to
 * emergencyEvents as a one-element collection, and each failure goes to errorState as a
 * ConnectionError. The other classes in this package share its emergencyEvents, errorState,
 * loadDisposables and subscriptions.
 */
package app.emergency6

import app.bluetooth.SettingsPlugin
import app.emergency9.EmergencyApi
import app.errors.ConnectionError
import app.errors.ResultStateFactory
import app.feature.FeatureHelper
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class EmergencyEventsLoader(val gatewayHelper: EmergencyApi) {
  val emergencyStore = FeatureHelper(SettingsPlugin::class.java)

  val emergencyEvents = lq.a_2<Collection<EmergencyEventData>>()
  val errorState = lq.b_2<ConnectionError>()
  val pollTicks = lq.b_2<Long>()
  val loadDisposables = pp.a_2()
  val subscriptions = pp.a_2()

  init {
    // doOnError runs before retryWhen, so every failure reaches errorState even though the stream
    // then starts again.
    gatewayHelper.observeEmergencyData()
        .map { arrayListOf(it) }
        .doOnNext { emergencyEvents.onNext(it) }
        .doOnError { errorState.onNext(ResultStateFactory.fromThrowable(it, null)) }
        // resubscribe 5 seconds after every error
        .retryWhen { errors -> errors.flatMap { Observable.timer(5, TimeUnit.SECONDS) } }
        .subscribe()
  }
}
