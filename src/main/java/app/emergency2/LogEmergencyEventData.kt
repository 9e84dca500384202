/*
 * Builds a one-line description of an emergency event with its user id, active flag, and created
 * and updated times.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import java.text.SimpleDateFormat

internal class LogEmergencyEventData(private val data: EmergencyEventData) : () -> Any {

  override fun invoke(): Any {
    // A SimpleDateFormat with no pattern uses the default locale's short date and time style, and
    // a new instance on each call means no formatter is shared between calls.
    val dateFormat = SimpleDateFormat()
    return StringBuilder("emergencyEventData userId=").append(data.userId)
        .append(" active=")
        .append(data.active)
        .append(" created=")
        .append(dateFormat.format(data.createdAt))
        .append(" updated=")
        .append(dateFormat.format(data.updatedAt))
        .toString()
  }
}
