/*
 * Function object that takes the details API from a connection gateway manager, for use as a
 * reactive map step.
 */
package app.connectivity

import app.api.DetailsApi
import app.connection.ConnectionGatewayManager

internal object DetailsMapper : (ConnectionGatewayManager) -> DetailsApi {
    override fun invoke(it: ConnectionGatewayManager): DetailsApi {
        return it.getDetailsApi()
    }
}
