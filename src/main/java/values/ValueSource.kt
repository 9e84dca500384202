package values

/** Something that hands out a value on request. */
interface ValueSource {
    fun interface Provider {
        fun provide(): Any?
    }
}

/** Holds a value that can change; currentValue() reads it now. */
interface ValueHolder {
    fun currentValue(): Any?
}
