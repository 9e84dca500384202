/*
 * When invoked, builds the log line for a read, with the requested field name in it.
 */
package debug.serverconfig

class RequestConfigLogMessage(private val fieldName: String) : () -> String {
    override fun invoke() = "requestServerConfig: fieldName=$fieldName"
}
