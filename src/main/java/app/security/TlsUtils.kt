/*
 * Builds OkHttp client builders whose trust rests on a lazily built BKS key store. That store
 * holds two embedded CA certificates plus every issuer the platform's default trust manager
 * accepts. createClientBuilder calls createSocketFactory, which initialises a trust manager
 * factory from getKeyStore and records the first X509TrustManager in trustManager. That field must
 * be set before createClientBuilder hands it to OkHttp. The key store is built once under a lock
 * and cached. Connection specs depend on platform TLSv1.2 support and the noTLS flag.
 */
package app.security

import app.log.AppLogger
import com.norvivex.flex.WrappedException
import subjects.Subject
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object TlsUtils {

    // region Properties
    private val lock = Any()
    /**
     * Volatile so the unlocked fast path in getKeyStore sees a store only after it is fully
     * published.
     */
    @Volatile private var keyStore: KeyStore? = null
    /**
     * Overwritten by each createSocketFactory call, so the most recent call's trust manager wins.
     */
    var trustManager: X509TrustManager? = null
    // endregion

    // region Subjects
    private val errors = Subject<TlsError>()
    // endregion

    // region Methods
    fun createClientBuilder(pin: String, noTLS: Boolean): OkHttpClient.Builder {
        // Runs before the next lines so that trustManager is already set when it is dereferenced
        // with !!.
        val sf = createSocketFactory(pin)
        val okClientBuilder = OkHttpClient.Builder()
        okClientBuilder.hostnameVerifier(DialogOkListener)
        // Wrapping sf also limits each socket's protocols. The !! throws if createSocketFactory
        // found no X509TrustManager.
        okClientBuilder.sslSocketFactory(TlsSocketFactory(sf), trustManager!!)

        // Same check as in TlsSocketFactory; any exception is logged and treated as no TLSv1.2.
        fun isPlatformTlsV1_2Enabled(): Boolean {
            return try {
                val myDefaultSSLParameters = SSLContext.getDefault().defaultSSLParameters
                val supportProtocols = myDefaultSSLParameters.protocols
                supportProtocols.contains("TLSv1.2")
            } catch (ex: Exception) {
                AppLogger.e(WrappedException(ex))
                false
            }
        }

        // Four cases. With TLSv1.2 and noTLS false, it uses MODERN_TLS with all enabled cipher
        // suites and TLS extensions. With TLSv1.2 and noTLS true, it uses MODERN_TLS limited to
        // TLS 1.2. Without TLSv1.2 and noTLS false, it uses COMPATIBLE_TLS with extensions.
        // Without TLSv1.2 and noTLS true, it uses COMPATIBLE_TLS limited to TLS 1.0.
        val tlsSpec = if (isPlatformTlsV1_2Enabled()) {
            if (!noTLS) {
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .allEnabledCipherSuites()
                    .supportsTlsExtensions(true)
                    .build()
            } else {
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()
            }
        } else {
            if (!noTLS) {
                ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .build()
            } else {
                ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .tlsVersions(TlsVersion.TLS_1_0)
                    .build()
            }
        }

        // OkHttp accepts only these specs. Without CLEARTEXT, plain http URLs are rejected, so
        // they are allowed only when noTLS is false.
        val specs = mutableListOf(tlsSpec)

        if (!noTLS) {
            specs.add(ConnectionSpec.CLEARTEXT)
        }
        okClientBuilder.connectionSpecs(specs)

        return okClientBuilder
    }

    /**
     * Wraps a base64 body in PEM header and footer lines. Since the footer is appended directly,
     * the body must end with a newline, as both embedded strings do. On CertificateException it
     * prints the stack trace and returns null.
     */
    fun parseCertificate(certStr : String) : X509Certificate? {
        var certificate : X509Certificate? = null
        try {
            val cf = CertificateFactory.getInstance("X.509")
            // For CA cert -->
            certificate = cf.generateCertificate(ByteArrayInputStream((
                         "-----BEGIN CERTIFICATE-----\n"
                         + certStr
                         + "-----END CERTIFICATE-----\n").toByteArray())) as X509Certificate
        } catch (e1: CertificateException) {
            val ex = e1
            ex.printStackTrace()
        }
        return certificate
    }

    /**
     * The SSLContext protocol follows the platform check: TLSv1.2 when listed, otherwise TLSv1.
     * Any exception, including key-store failures, is rethrown wrapped in RuntimeException.
     */
    @JvmStatic fun createSocketFactory(host: String): SSLSocketFactory {
        return try {
            fun isPlatformTlsV1_2Enabled(): Boolean {
                return try {
                    val myDefaultSSLParameters = SSLContext.getDefault().defaultSSLParameters
                    val supportProtocols = myDefaultSSLParameters.protocols
                    supportProtocols.contains("TLSv1.2")
                } catch (ex: Exception) {
                    AppLogger.e(WrappedException(ex))
                    false
                }
            }

            val context = if (isPlatformTlsV1_2Enabled()) {
                SSLContext.getInstance(TlsVersion.TLS_1_2.javaName)
            } else {
                SSLContext.getInstance(TlsVersion.TLS_1_0.javaName)
            }

            val tmf = TrustManagerFactory.getInstance("X509")
            // Trust is decided only by the certificates getKeyStore places in the store.
            tmf.init(getKeyStore())
            val tms = tmf.trustManagers
            // Keeps the first X509TrustManager for OkHttp. The context below still receives every
            // manager.
            for (tm in tms) {
                if (tm is X509TrustManager) {
                    trustManager = tm
                    break
                }
            }
            // The null key managers mean no client certificate is presented.
            context.init(null, tms, SecureRandom())
            context.socketFactory
        } catch (e2: Exception) {
            throw RuntimeException(e2)
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun getKeyStore(): KeyStore? {

        // Fast path without locking once the store exists.
        keyStore?.let { return it }

        synchronized(lock){
            // Re-checked under the lock so that two threads arriving together build the store only
            // once.
            keyStore?.let { return it }

            val ks = KeyStore.getInstance("BKS")
            // Loading from null creates an empty store to be filled below.
            ks.load(null)
            var tmf = TrustManagerFactory.getInstance("X509")
            // A null KeyStore makes the factory use the platform's default trust store. That store
            // supplies the extra issuers copied in below.
            tmf.init(null as KeyStore?)

            //region Server CA root
            var ca  = "MIID4zCCAsugAwIBAgIJAMOjW0oCD6ElMA0GCSqGSIb3DQEBBQUAMIGHMQswCQYD\n" +
                    "VQQGEwJERTEWMBQGA1UECAwNTmllZGVyc2FjaHNlbjERMA8GA1UEBwwISGFubm92\n" +
                    "ZXIxFDASBgNVBAoMC1RBU1NUQSBHbWJIMRYwFAYDVQQDDA1UQVNTVEEgR2FsYXh5\n" +
                    "MR8wHQYJKoZIhvcNAQkBFhBhZG1pbkB0YXNzdGEuY29tMB4XDTE0MDQxNTA5NDY0\n" +
                    "MloXDTQyMDQyODA5NDY0MlowgYcxCzAJBgNVBAYTAkRFMRYwFAYDVQQIDA1OaWVk\n" +
                    "ZXJzYWNoc2VuMREwDwYDVQQHDAhIYW5ub3ZlcjEUMBIGA1UECgwLVEFTU1RBIEdt\n" +
                    "YkgxFjAUBgNVBAMMDVRBU1NUQSBHYWxheHkxHzAdBgkqhkiG9w0BCQEWEGFkbWlu\n" +
                    "QHRhc3N0YS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDRgiTG\n" +
                    "2rVC+TT7SHLzDl6cjbjOnoykRD5QZmuL/f5TLtJn5s7OxW+snnVT6Exr73xZfB1R\n" +
                    "Vs9XwN0aQ1JUy0kBlJUlgdVikmRLFGlwglMZHzsCkJBzaedcfKEQmd4+mPSRZRt1\n" +
                    "ArfH4gGy3TsSfvzLr0uUs95m4mvGtVm97sExOW77EULO0ee8v/CFdfiJnuZ4jApD\n" +
                    "oKgPvgQZf5CdQV5qisSqbyHjIxkY8cKl3HY2W9sLXlQeMwjgxoP0ZkvXN0qdjT0X\n" +
                    "dmIJNQOX9I8NduoCUC3GADMt8zjwZV1YGZEN7p7CGZAyI1f2yh14MpNtDfuQfJue\n" +
                    "uaRWZnTMLeKe4CpdAgMBAAGjUDBOMB0GA1UdDgQWBBTum82AScBBMfwulIFAjVqE\n" +
                    "qZ1P4jAfBgNVHSMEGDAWgBTum82AScBBMfwulIFAjVqEqZ1P4jAMBgNVHRMEBTAD\n" +
                    "AQH/MA0GCSqGSIb3DQEBBQUAA4IBAQCpRbKxoshHQjtNSPFaSr6R1xh3wbXNaD0K\n" +
                    "Zjt6o6IVyrBi8Vf730yWUsAxIj65i1BIjecLwAhwzEunxv1v4gAgujzZ7NytaeVZ\n" +
                    "ze+pSKpIg9hWu5QeZNpG3mu5JkZq0xVqFpSOjR9exSGo1vTiiBoMUuxsg0DQeyqm\n" +
                    "plFp1yyihCCgp2my31fsjvZlx4TxdwL1oojSsVFWtboDfRT7e/1tvdgbxPL2XQdf\n" +
                    "9J5wr+de1VfDlYK98F9ZjkSW+k9lQS8Q6sTevH4UXQ3WwYHk03/l38t1XaC7kuyi\n" +
                    "Qj2Wl9YqKm2GHWXw6rBpj+16Cg790a6HjMGplvVmZqAqp8kqvDdo\n"
            // The first embedded CA goes into the store under a fixed alias.
            val rootCert = parseCertificate(ca)
            ks.setCertificateEntry("norvivexCALion", rootCert)
            //endregion

            //region Microservices CA root
            ca  = "MIIDxzCCAq+gAwIBAgIJAOwRyTjlMo6KMA0GCSqGSIb3DQEBCwUAMIGHMQswCQYD\n" +
                    "VQQGEwJERTELMAkGA1UECAwCTkExCzAJBgNVBAcMAk5BMRQwEgYDVQQKDAtUQVNT\n" +
                    "VEEgR21iSDELMAkGA1UECwwCSVQxHzAdBgkqhkiG9w0BCQEWEGFkbWluQHRhc3N0\n" +
                    "YS5jb20xGjAYBgNVBAMMEWJyYWlucy50YXNzdGEuY29tMB4XDTIwMTIyOTE0MjEx\n" +
                    "OFoXDTMwMDkyODE0MjExOFowgYcxCzAJBgNVBAYTAkRFMQswCQYDVQQIDAJOQTEL\n" +
                    "MAkGA1UEBwwCTkExFDASBgNVBAoMC1RBU1NUQSBHbWJIMQswCQYDVQQLDAJJVDEf\n" +
                    "MB0GCSqGSIb3DQEJARYQYWRtaW5AdGFzc3RhLmNvbTEaMBgGA1UEAwwRYnJhaW5z\n" +
                    "LnRhc3N0YS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDIwFE7\n" +
                    "35WO3VBFTWgkNExgigoRCRt0dX8YPRKgW9LW2MXjW1DQ5I7fTcu0yQjhXSk0d0BN\n" +
                    "6JfnVsiJyQ18+IPicpcLc4qOwRhuBfxsrXTmK6J5ENgtHwV4mT7nP1iBwcHsi9bP\n" +
                    "5z0Q78RNrNf+wZwHd1JBgZ0OkLC0gkQi78r0e067s2NXbiAHSYqW4vOymjNUKo/r\n" +
                    "2U1cIuIJFGElLmGE5ayXpJNv3RdwJdx5aQ3fWIxFMHxz4fOg/vqMhVueUmJvq8GQ\n" +
                    "98GTPnP9CW7AFgpA+ilKQ4qF3o4jwlLd4Z3HA7mnTlEINS/uv30R3fHWkoG7tPLH\n" +
                    "9NxznkdxqrST9GQdAgMBAAGjNDAyMDAGA1UdEQQpMCeCEWJyYWlucy50YXNzdGEu\n" +
                    "Y29tghJicmFpbnMxLnRhc3N0YS5jb20wDQYJKoZIhvcNAQELBQADggEBADd8KtU6\n" +
                    "nRJ807OyFRsUEJIFVynt4KwyLpGhqWHYoWTI18DqICJwEKFuF7HLzYgSYsrC3q8V\n" +
                    "RjofFZMDthRTXqUPxnIaSyYWn6UTy2rkWDXnF1dMSswKzTq6aVLkhIZSduRWS0LV\n" +
                    "47NGijvo5npTuNgH+Ij99Ll5DPNY+rLYwTll+I6p2fOiI4D5hpATTq4Ze8SaF2Hk\n" +
                    "TUwklxaJRlzp3e9AlecLeUXPHlwn2Wun2cDbSMDGg7gYeVEXsUEfjNiyvrzkg93G\n" +
                    "3Ym2A4jTN+5yud3xLhgOR1BDbcJXbMB8eIR0+/VV1bNZSruzlRkKVhHrX16imn+s\n" +
                    "LtchbDWliA/WGO8=\n"

            // The second embedded CA is stored under its own fixed alias, so the two never
            // overwrite each other.
            val microservicesCert = parseCertificate(ca)
            ks.setCertificateEntry("norvivexCAMicroservices", microservicesCert)
            //endregion

            // Add the issuers accepted by the platform's default trust manager
            var i = 0
            // Copies every issuer of the first default X509TrustManager and then stops. The
            // running counter i names them alias0, alias1 and so on; for example, 150 issuers
            // become alias0 to alias149.
            for (tm in tmf.trustManagers) {
                if (tm is X509TrustManager) {
                    val x509TrustManager = tm
                    val acceptedIssuers = x509TrustManager.acceptedIssuers
                    val count = acceptedIssuers.size
                    var index = 0
                    while (index < count) {
                        val cert = acceptedIssuers[index]
                        ks.setCertificateEntry("alias$i", cert)
                        ++index
                        ++i
                    }
                    break
                }
            }

            // Assigned only after the store is fully filled, so the unlocked read never sees a
            // partial store.
            keyStore = ks
        }
        // Returns the cached store, whether it was just built or already existed.
        return keyStore
    }
    // endregion
}
