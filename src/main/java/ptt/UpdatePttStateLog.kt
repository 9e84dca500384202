package ptt

/** Logged when PttStateObserver relays a PTT state change. */
class UpdatePttStateLog(private val state: app.ptt.PttState) : () -> String {
    override fun invoke() = "updatePttState $state"
}
