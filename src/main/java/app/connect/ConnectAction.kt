package app.connect

import app.adapters.ConsumerAdapter
import app.rx.ErrorConsumerAdapter
import app.adapters.FunctionAdapter3
import app.log.AppLogger
import app.rx.RxOperators
import app.telephony.RxFunctionMapper
import com.norvivex.connectiongateway.GatewayService
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * 网关服务就绪后的连接动作。
 *
 * 使用 [RestParameters] 连接服务，并订阅 initEmcManager 的结果。
 */
internal class ConnectAction(
  private val parameters: RestParameters,
  private val controller: ConnectionManager,
) : (GatewayService) -> Unit {
  override fun invoke(service: GatewayService) {
    AppLogger.verbose(InitEmcTryConnectLog)
    val parameters = this.parameters
    val trafficRecorder = this.controller.serviceManagers.getTrafficRecorder()
    // The service is connected with the traffic recorder before its connection stream is observed.
    service.connect(parameters, trafficRecorder)
    // switchMap drops the status stream of an earlier connection event once a newer one arrives.
    // Mapped results go to ConnectResultHandler and errors go to ConnectErrorHandler.
    service.observeConnection()
      .compose(RxOperators.LoggingTransformer("b", "initEmcManager"))
      .switchMap(RxFunctionMapper(SelectServiceStatus, 10) as Function<Any?, ObservableSource<Int>>)
      .map(FunctionAdapter3(NonZeroIntMapper, 9))
      .subscribe(
        ConsumerAdapter(ConnectResultHandler(this.controller), 23),
        ErrorConsumerAdapter(ConnectErrorHandler(this.controller), 18),
      )
  }
}
