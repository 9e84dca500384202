/*
 * Writes each emergency event at verbose level, handing over a LogEmergencyEventData that builds
 * the message text.
 */
package app.emergency2

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

internal object EmergencyEventLogger : (EmergencyEventData) -> Unit {

  override fun invoke(data: EmergencyEventData) {
    AppLogger.verbose(LogEmergencyEventData(data))
  }
}
