package app.monitoring

import io.sentry.JsonObjectReader
import java.io.Reader

/** Reads a JSON number as an Int, a Long or a Double (the error reporter's JSON reader underneath). */
class JsonValueReader(reader: Reader) {
    private val reader = JsonObjectReader(reader)

    fun nextNumber(): Number = reader.nextInt()
    fun nextAlternateNumber(): Number = reader.nextLong()
    fun nextFallbackNumber(): Number = reader.nextDouble()
}
