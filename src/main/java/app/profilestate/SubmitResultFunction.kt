/*
 * Builds a function that casts a manager's repository to GatewayRepository and sends the enabled
 * flag with the result.
 */
package app.profilestate

import app.connection.ConnectionGatewayManager
import com.norvivex.connectiongateway.retrofit.gateway.GatewayRepository

fun submitResultFunction(enabled: Boolean, result: String) =
        { lwpManager: ConnectionGatewayManager ->
            (lwpManager.getGatewayRepository() as GatewayRepository).sendTestResult(enabled, result)
        }
