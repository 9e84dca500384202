package app.telephony

/** The hub's log lines for stopping the telephony monitor (StopServiceCallable). */
object UnregisterPhoneStateLog : () -> String {
    override fun invoke() = "unregister phone state listener and call state receiver"
}

class UnregisterErrorLog(private val e: Exception) : () -> String {
    override fun invoke() = "unregister telephony failed: $e"
}
