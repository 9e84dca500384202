package app.connection

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Reads the gateway's date-time texts (ISO 8601 with a zone offset, with or without milliseconds). */
object DateParser {
    private val patterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX")

    /** The date the text names, or null when it is in neither form. */
    fun parse(text: String): Date? {
        for (pattern in patterns) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(text)
            } catch (ignored: ParseException) {
            }
        }
        return null
    }
}
