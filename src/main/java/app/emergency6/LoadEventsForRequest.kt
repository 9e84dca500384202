/*
 * Given a gateway manager, loads emergencies for the fixed request id and pushes their
 * emergencyEvents into the shared loader, reporting failures to its errorState.
 */
package app.emergency6

import app.connection.ConnectionGatewayManager
import app.errors.ResultStateFactory
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class LoadEventsForRequest(
    private val requestId: Int,
    private val loader: EmergencyEventsLoader
) : (ConnectionGatewayManager) -> Unit {

  override fun invoke(manager: ConnectionGatewayManager) {
    // Each call adds one more subscription to loadDisposables, so disposing that container is what
    // stops the loading and its retries.
    loader.loadDisposables.add(manager.emergencyApi()
        .load(requestId)
        .doOnError { loader.errorState.onNext(ResultStateFactory.fromThrowable(it, null)) }
        .retryWhen { errors ->
          errors.flatMap {
            Observable.timer(5, TimeUnit.SECONDS)
          }
        }
        .subscribe { emergencies ->
          loader.emergencyEvents.onNext(emergencies.emergencyEvents)
        })
  }
}
