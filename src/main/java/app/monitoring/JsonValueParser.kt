package app.monitoring

/** Parses JSON values read with a [JsonValueReader]. */
object JsonValueParser {
    /** Reads the next value. */
    fun interface ValueSupplier {
        fun read(): Any?
    }
}
