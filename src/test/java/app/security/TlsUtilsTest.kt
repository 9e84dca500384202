package app.security

import okhttp3.ConnectionSpec
import okhttp3.TlsVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.security.cert.Certificate
import javax.net.ssl.SSLSession

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TlsUtilsTest {
    @Test
    fun clientTrustsTheServerRootsAndAllowsCleartextUnlessTlsIsForced() {
        val store = TlsUtils.getKeyStore()!!
        assertTrue(store.containsAlias("norvivexCALion"))
        assertTrue(store.containsAlias("norvivexCAMicroservices"))

        val client = TlsUtils.createClientBuilder("", noTLS = false).build()
        assertNotNull(TlsUtils.trustManager)
        assertTrue(ConnectionSpec.CLEARTEXT in client.connectionSpecs)

        val tlsOnly = TlsUtils.createClientBuilder("", noTLS = true).build()
        assertFalse(ConnectionSpec.CLEARTEXT in tlsOnly.connectionSpecs)
        assertEquals(listOf(TlsVersion.TLS_1_2), tlsOnly.connectionSpecs.single().tlsVersions)
    }

    @Test
    fun hostnameCheckAcceptsOnlyCertificatesOfTheKeyStore() {
        val store = TlsUtils.getKeyStore()!!
        fun session(cert: Certificate?) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, m, _ ->
            if (m.name == "getPeerCertificates") arrayOf(cert) else null
        } as SSLSession
        assertTrue(DialogOkListener.verify("10.0.0.2", session(store.getCertificate("norvivexCALion"))))
        assertFalse(DialogOkListener.verify("10.0.0.2", session(null)))
    }
}
