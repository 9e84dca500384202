package app.telephony

/** The hub's log line for stopping the telephony monitor (StopServiceCallable). */
object UnregisterPhoneStateLog : () -> String {
    override fun invoke() = "unregister phone state listener and call state receiver"
}
