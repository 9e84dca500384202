/*
 * Serves call-request operations by waiting on the latest ConnectionGatewayManager from
 * gatewayHelper and running each operation against its callRequestManager. Each method wraps a
 * lambda in a function object with a numeric mode and passes it to switchMap. When a new manager
 * is emitted, the previous inner stream is disposed and the request is re-run on the new manager.
 * No results are cached here, so every subscription starts from observeManager again.
 */
package callrequest

import app.call4.CallRequest
import app.callrequest2.CallRequestSource
import app.connection.ConnectionGatewayManager
import app.gateway.GatewayHelper
import io.reactivex.functions.Function
import mappers.FunctionMapper
import io.reactivex.Observable
import transforms.FunctionTransform
import unnamed.SwitchedFunction

internal class CallRequestRepository(private val gatewayHelper: GatewayHelper) : CallRequestSource {

    override fun loadRequests(type: Int, priority: Int, targetChannel: Int?): Observable<CallRequest> {

        // The wrapper is cast to the RxJava Function type that switchMap expects.
        return gatewayHelper.observeManager().switchMap(
            SwitchedFunction({ cgm: ConnectionGatewayManager -> cgm.callRequestManager().loadRequests(type,priority,targetChannel) },
        1) as Function<ConnectionGatewayManager, Observable<CallRequest>>)

    }

    override fun listRequests(filter: String): Observable<List<CallRequest>> {


        return gatewayHelper.observeManager().switchMap(
           FunctionTransform({ cgm: ConnectionGatewayManager -> cgm.callRequestManager().listRequests(filter) },2) as Function<ConnectionGatewayManager, Observable<List<CallRequest>>>)

    }

    override fun saveRequest(entity: CallRequest): Observable<Boolean> {

        // Mode 0 of MappingFunction casts the lambda's result to ObservableSource before switchMap
        // subscribes to it.
        return gatewayHelper.observeManager().switchMap(
           MappingFunction({ cgm: ConnectionGatewayManager -> cgm.callRequestManager().saveRequest(entity) }
        ,0) as Function<ConnectionGatewayManager, Observable<Boolean>>)
    }

    override fun isRequestClosed(callReqId: Int): Observable<Boolean> {

        return gatewayHelper.observeManager().switchMap(
           FunctionMapper({ cgm: ConnectionGatewayManager -> cgm.callRequestManager().isRequestClosed(callReqId) }
        , 2) as Function<ConnectionGatewayManager, Observable<Boolean>>)
    }
}
