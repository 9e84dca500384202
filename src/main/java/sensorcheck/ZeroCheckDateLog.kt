package sensorcheck

import java.util.Calendar

class ZeroCheckDateLog(private val calendar: Calendar) : () -> String {
    override fun invoke(): String {
        // This logs true only when the year equals the epoch year.
        return StringBuilder("sensorCheckRequiredWhenZeroLastSensorCheckDate ")
            .append(calendar.get(Calendar.YEAR) == 1970).toString()
    }
}
