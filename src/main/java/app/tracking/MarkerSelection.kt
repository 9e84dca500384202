package app.tracking

/**
 * Independent marker flags. Any combination, including several set at once, can be held.
 */
data class MarkerSelection(
    val talking: Boolean,
    val timePassed: Boolean,
    val current: Boolean,
    val bridge: Boolean,
    val emergency: Boolean
)
