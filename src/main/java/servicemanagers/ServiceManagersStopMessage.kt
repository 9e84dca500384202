package servicemanagers

/** Logged when the service managers (the hub's navigator) are stopped. */
object ServiceManagersStopMessage : () -> String {
    override fun invoke() = "stop"
}
