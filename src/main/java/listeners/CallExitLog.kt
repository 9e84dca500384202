package listeners

/** The FDX call screen's exit button log line. */
object CallExitLog : () -> String {
    override fun invoke() = "exit call"
}
