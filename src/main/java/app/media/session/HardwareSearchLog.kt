package app.media.session

/** Logged when the channel search field is set up for a handset's hardware keys. */
object HardwareSearchLog : () -> String {
    override fun invoke() = "search field on hardware keys"
}
