package app.security

import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Accepts a host that the platform verifier accepts, or one that presents a certificate held in the
 * app's key store (the server's own certificate, which is often issued for an address, not a name).
 */
object DialogOkListener : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        if (runCatching { HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) }.getOrDefault(false)) return true
        val peer = runCatching { session.peerCertificates.firstOrNull() as? X509Certificate }.getOrNull() ?: return false
        val store = runCatching { TlsUtils.getKeyStore() }.getOrNull() ?: return false
        return store.getCertificateAlias(peer) != null
    }
}
