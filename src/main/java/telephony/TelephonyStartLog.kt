package telephony

/** Logged when the service starts listening to the phone state. */
object TelephonyStartLog : () -> String {
    override fun invoke() = "start telephony"
}
