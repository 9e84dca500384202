/*
 * Handles a filter-send response: a 404 logs a warning and calls onNotSubscribed, and any other
 * code sets registry.changed to its success.
 */
package app.sse

import app.log.CrashLog
import retrofit2.Response

class ResponseHandlerLambda(val controller: SseEventsController) : (Response<*>) -> Unit {
  override fun invoke(response: Response<*>) {
    if (response.code() == 404) {
      CrashLog.warning("SseEventsController", "not subscribed!")
      controller.onNotSubscribed.invoke()
    } else {
      controller.registry.changed = response.isSuccessful
    }
  }
}
