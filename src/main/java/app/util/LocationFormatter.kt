package app.util

import android.location.Location
import java.util.Locale

/** Text forms of a Location for logs, snapshots and marker labels. */
object LocationFormatter {

    /** "lat, lon (acc=…m, time=…, provider=…)", with the floor extra when present. */
    @JvmStatic
    fun format(location: Location?): String {
        if (location == null) return "null"
        val sb = StringBuilder()
        sb.append(String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude))
        sb.append(" (")
        if (location.hasAccuracy()) sb.append("acc=").append(location.accuracy).append("m, ")
        sb.append("time=").append(location.time)
        sb.append(", provider=").append(location.provider)
        location.extras?.takeIf { it.containsKey("floor") }?.let { sb.append(", floor=").append(it.getInt("floor")) }
        return sb.append(")").toString()
    }

    /** The name a location was created with (its provider), or its coordinates when it has none. */
    @JvmStatic
    fun formatName(location: Location): String =
        location.provider?.takeIf { it.isNotBlank() }
            ?: String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude)
}

fun Location.formatted(): String = LocationFormatter.format(this)
