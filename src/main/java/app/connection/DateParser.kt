package app.connection

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Reads the tracker's UTC timestamps ("2024-05-01T08:30:00Z"), as its issue dates are written. */
object DateParser {
    /** The date, or null for an empty or unreadable text. */
    fun parse(text: String?): Date? {
        if (text.isNullOrEmpty()) return null
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(text)
        } catch (e: Exception) {
            null
        }
    }
}
