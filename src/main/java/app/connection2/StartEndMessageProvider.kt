package app.connection2

/**
 * Fixed log text, exposed as a () -> String for logging calls.
 */
object StartEndMessageProvider : () -> String {
    override fun invoke(): String = "start end"
}
