/*
 * Supplies the fixed log message for a device that lacks support for TLS 1.1 and 1.2.
 */
package app.startup2

object TlsUnsupportedLog :
    () -> String {
    override fun invoke(): String =
        "checkTlsVersion: device not support TLS 1.1. and 1.2 protocol"
}
