package encoding

/** Writes a value as text (the JSON transform's encoder writes JSON). */
fun interface Encoder {
    fun encode(value: Any?): String
}
