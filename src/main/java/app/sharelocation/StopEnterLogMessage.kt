package app.sharelocation

/**
 * A fixed verbose log marker written when clear2 begins.
 */
object StopEnterLogMessage : () -> String {
    override fun invoke(): String {
        return "stop =>"
    }
}
