/*
 * Names two TLS failure kinds: hostname and pinning.
 */
package app.security

enum class TlsError {
    ERROR_SSL_Hostname,
    ERROR_SSL_Pinning
}
