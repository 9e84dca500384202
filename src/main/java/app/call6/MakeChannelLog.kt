/*
 * Constant makeChannel log message provider, shared as a singleton object.
 */
package app.call6

object MakeChannelLog : () -> String {
    override fun invoke() = "makeChannel"
}
