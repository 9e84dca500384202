/*
 * Converts any Throwable to a ConnectionError state and publishes it on the shared loader's
 * errorState.
 */
package app.emergency6

import app.errors.ResultStateFactory

class PublishStateError(
    private val loader: EmergencyEventsLoader
) : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    loader.errorState.onNext(ResultStateFactory.fromThrowable(error, null))
  }
}
