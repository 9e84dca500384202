package emergency

import android.content.res.Resources
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import emergency2.EmergencyEventMapper
import java.text.DateFormat
import java.util.Locale

/**
 * The one-line text of an emergency event for notifications: its type's label and time, and,
 * unless personal data is hidden, the position it was raised at.
 */
object EventTextFormatter {
    fun format(event: EmergencyEventData, resources: Resources, hidePersonalData: Boolean): String {
        val text = StringBuilder(EmergencyEventMapper.labelFor(resources, event.type))
            .append(' ')
            .append(DateFormat.getTimeInstance(DateFormat.SHORT).format(event.createdAt))
        if (!hidePersonalData && event.gps.lat != 0.0 && event.gps.lon != 0.0) {
            text.append(String.format(Locale.ENGLISH, " (%.5f, %.5f)", event.gps.lat, event.gps.lon))
        }
        return text.toString()
    }
}
