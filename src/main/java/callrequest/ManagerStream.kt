package callrequest

import app.connection.ConnectionGatewayManager
import app.gateway.GatewayHelper
import io.reactivex.Observable

/** The signed-in user's gateway manager, a new one on each sign-in, as the gateway's call-request source follows it. */
internal fun GatewayHelper.observeManager(): Observable<ConnectionGatewayManager> = observeLoggedUser()
