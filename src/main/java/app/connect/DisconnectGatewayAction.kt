/*
 * Disconnects the client held in the service's gatewaySubject, if there is one, and then publishes
 * an empty ConnectionHolder so observers see no gateway.
 */
package app.connect

import app.log.TagLogger
import app.optional.ConnectionHolder
import com.norvivex.connectiongateway.GatewayService

internal val DisconnectGatewayAction: (GatewayService) -> Unit = { it ->
    TagLogger.log(it.tag, "disconnect CHECK_CONN")
    it.gatewaySubject.value?.value?.client()?.disconnect()
    it.gatewaySubject.onNext(ConnectionHolder(null))
}
