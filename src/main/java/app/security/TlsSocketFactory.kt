/*
 * Wraps another SSLSocketFactory, passing cipher-suite queries and socket creation straight
 * through to it. After each socket is created, its enabled protocols are narrowed to a single TLS
 * version. The version is chosen per socket by checking whether the platform's default SSL
 * parameters list TLSv1.2.
 */
package app.security

import app.log.AppLogger
import com.norvivex.flex.WrappedException
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * The delegate creates every socket; this class only adjusts the sockets it returns.
 */
class TlsSocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket? {
        // Every createSocket overload follows the same two steps: create through the delegate,
        // then restrict protocols before returning.
        val socket = delegate.createSocket(s, host, port, autoClose)
        enableSafeProtocols(socket)
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket? {
        val socket = delegate.createSocket(host, port)
        enableSafeProtocols(socket)
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? {
        val socket = delegate.createSocket(host, port, localHost, localPort)
        enableSafeProtocols(socket)
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket? {
        val socket = delegate.createSocket(host, port)
        enableSafeProtocols(socket)
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? {
        val socket = delegate.createSocket(address, port, localAddress, localPort)
        enableSafeProtocols(socket)
        return socket
    }

    /**
     * @param socket that could use TLSv1
     */
    private fun enableSafeProtocols(socket: Socket) {
        // Non-SSL sockets are returned untouched.
        if (socket is SSLSocket) {

            // SSLContext.getDefault is re-read on every call. Any failure is logged and counted as
            // no TLSv1.2 support.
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

           if (isPlatformTlsV1_2Enabled()) {
                // For example, a default list of TLSv1, TLSv1.1 and TLSv1.2 contains TLSv1.2, so
                // the socket is limited to TLSv1.2 alone. Without it, the socket offers TLSv1
                // alone.
                socket.enabledProtocols = TLS_V12_PROTOCOLS
            } else {
                socket.enabledProtocols = TLS_V1_PROTOCOLS
            }
        }
    }

    /**
     * Single-element arrays assigned directly as a socket's full protocol list.
     */
    companion object {
        val TLS_V1_PROTOCOLS = arrayOf("TLSv1")
        val TLS_V12_PROTOCOLS = arrayOf("TLSv1.2") }
}
