package emergency2

/**
 * The log line of an incoming emergency event picked in the dialog's list, built when logged.
 */
class ItemSelectedMessage(private val item: IncomingEmergencyData) : () -> String {
    override fun invoke(): String {
        return "onItemSelected: $item"
    }
}
