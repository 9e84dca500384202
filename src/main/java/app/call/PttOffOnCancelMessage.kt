package app.call

/**
 * Returns the fixed log text pttOffOnCancel for logging.
 */
object PttOffOnCancelMessage : Function0<String> {
    override operator fun invoke(): String = "pttOffOnCancel"
}
