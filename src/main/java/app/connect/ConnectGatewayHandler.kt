package app.connect

import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import kotlin.jvm.internal.Ref

/**
 * Connects the bound gateway service for the logged user, at the server address that
 * ConnectionManager resolved, once the service is bound.
 */
internal class ConnectGatewayHandler(
    private val serviceUri: Ref.ObjectRef<String>,
    private val deviceId: String,
    private val manager: ConnectionManager,
) : (BaseRestUser) -> Unit {
    override fun invoke(user: BaseRestUser) {
        val parameters = RestParameters(user, serviceUri.element, deviceId)
        manager.serviceConnection?.serviceMaybe()?.subscribe(ConnectAction(parameters, manager))
    }
}

/** A failed user lookup before connecting is logged as a failed initEmcManager. */
internal typealias ConnectGatewayErrorHandler = InitErrorLogger
