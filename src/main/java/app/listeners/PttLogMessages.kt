package app.listeners

/** The FDX call screen's PTT button log lines: pressed, then released. */
object PttOnLogMessage : () -> String {
    override fun invoke() = "ptt on"
}

object PttOffLogMessage : () -> String {
    override fun invoke() = "ptt off"
}
