/*
 * Supplies a fixed log message as a () -> String function.
 */
package connection

internal object EventReconnectLog : () -> String {

    override fun invoke(): String = "StateSynchronised EventReconnect"

}
