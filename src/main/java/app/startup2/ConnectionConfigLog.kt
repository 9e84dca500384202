/*
 * Builds the connection config check message, which reports both flags, only when the logger
 * invokes it.
 */
package app.startup2

import unnamed.LogBuilder

class ConnectionConfigLog(private val isPortOk: Boolean, private val isServerAddressOk: Boolean) : () -> Any {
    override fun invoke(): Any = LogBuilder.create("isConnectionConfigOk: isPortOk=").append(isPortOk)
        .append(", isServerAddressOk=").append(isServerAddressOk).toString()
}
