/*
 * Hands the controller's filter to pong.updateFilter and returns whatever that call yields.
 */
package app.sse

class ConnectLambda(val controller: SseEventsController) : (Unit) -> Any? {
  override fun invoke(it: Unit) = controller.pong.updateFilter(controller.filter)
}
