/*
 * Supplies a fixed marker text for log output.
 */
package app.chat6

object SubscribeLog : () -> Any {
    override fun invoke(): Any = "listenUpdateMessage.subscribe"
}
