package app.sharelocation

/**
 * A fixed verbose log marker written when clear2 has finished.
 */
object StopExitLogMessage : () -> String {
    override fun invoke(): String {
        return "stop <="
    }
}
