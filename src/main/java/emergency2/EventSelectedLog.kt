/*
 * Lazy log message naming the selected emergency event, built only when invoked.
 */
package emergency2

class EventSelectedLog(private val event: IncomingEmergencyData) : () -> String {

  override fun invoke(): String {
    return "onEmergencyEventSelected=$event"
  }
}
