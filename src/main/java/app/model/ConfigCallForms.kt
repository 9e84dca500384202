package app.model

// The user config flags in the call form some files use: isSlAllowed(user) beside user.isSlAllowed.

fun isSlAllowed(user: User): Boolean = user.isSlAllowed
fun isGpsSendForbidden(user: User): Boolean = user.isGpsSendForbidden
fun isIndoorGpsPriority(user: User): Boolean = user.isIndoorGpsPriority

/** Share-location interval in seconds ("sl_time"). */
fun getSlTime(user: User): Int = user.slTimeSeconds

/** Accuracy in metres below which a GPS fix beats the indoor position ("gpatd"). */
fun getIndoorGpsThreshold(user: User): Float = user.indoorGpsThreshold
