package ptt

/** Logged when the service starts the PTT manager. */
object StartPttLog : () -> String {
    override fun invoke() = "start ptt"
}
