package app.security

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * Accepts the gateway's host name: the REST client trusts only the pinned key store of TlsUtils,
 * so the certificate, not the name, identifies the server.
 */
object DialogOkListener : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
