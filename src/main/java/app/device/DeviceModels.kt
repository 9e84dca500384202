package app.device

/** Device model lists of the start. */
object DeviceModels {
    /** Models that open the version checker before the login; the first commit names none. */
    val VERSION_CHECK = emptyArray<String>()
}
