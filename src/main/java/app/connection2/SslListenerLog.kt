/*
 * Builds "registerSSLEventsListener " followed by the TlsError's text; LogoutAction logs this
 * before it requests a logout.
 */
package app.connection2

import app.security.TlsError
import unnamed.LogBuilder

class SslListenerLog(private val listener: TlsError) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("registerSSLEventsListener ").append(listener).toString()
  }

}
