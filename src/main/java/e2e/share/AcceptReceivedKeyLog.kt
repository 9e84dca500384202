/*
 * Builds a verbose log message that reports only the received key's length.
 */
package e2e.share

class AcceptReceivedKeyLog(
    val key: String
) : () -> String {
    override fun invoke(): String {
        return "onAcceptReceivedKey keySize=" + key.length
    }
}
