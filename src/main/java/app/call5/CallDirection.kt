package app.call5

/** How BrideVel prints its direction: CallController sets 1 on an incoming call, 2 on an outgoing one. */
object CallDirection {
    fun describe(direction: Int): String = when (direction) {
        1 -> "INCOMING"
        2 -> "OUTGOING"
        else -> "NONE($direction)"
    }
}
