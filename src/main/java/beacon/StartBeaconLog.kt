package beacon

/** Logged when the service starts listening to beacon scans. */
object StartBeaconLog : () -> String {
    override fun invoke() = "start beacon"
}
