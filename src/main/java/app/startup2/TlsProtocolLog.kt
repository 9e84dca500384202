/*
 * Builds the log message naming the TLS protocol found, printing null when there is none.
 */
package app.startup2

class TlsProtocolLog(private val protocol: String?) : () -> String {
    override fun invoke(): String = "checkTlsVersion protocol $protocol"
}
