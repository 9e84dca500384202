package sensorcheck

import java.util.Calendar

class ZeroCheckDateLog(private val calendar: Calendar) : () -> String {
    override fun invoke(): String {
        // Field 1 is Calendar.YEAR, so this logs true only when the year equals the epoch year.
        return StringBuilder("sensorCheckRequiredWhenZeroLastSensorCheckDate ")
            .append(calendar.get(1) == 1970).toString()
    }
}
