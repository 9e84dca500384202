package servicemanagers

/** Logged once the service managers are no longer active. */
object ServiceManagersStopLog : () -> String {
    override fun invoke() = "serviceManagers active=false"
}
