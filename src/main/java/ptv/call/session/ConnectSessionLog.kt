/*
 * Builds the connect-to-session log line with the session name on each call.
 */
package ptv.call.session

class ConnectSessionLog(private val sessionName: String) : () -> String {
    override fun invoke(): String {
        return "=>connectToSession sessionName=$sessionName"
    }
}
