/*
 * Maps a bound GatewayService to a Maybe of the first gateway its observable emits;
 * ConnectionManager.connection uses this.
 */
package app.connect

import app.connection.ConnectionGatewayManager
import app.reactive.Maybe
import com.norvivex.connectiongateway.GatewayService

internal val GatewayServiceFirstElement: (GatewayService) -> Maybe<ConnectionGatewayManager> =
    { it -> it.gatewayObservable().firstElement() }
