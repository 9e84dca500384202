package app.startup2

/** Log text for a progress value handed to the login credentials screen. */
class PositionSelectedLog(private val position: Int?) : () -> String {
    override fun invoke(): String = "statusIcon progress=$position"
}
