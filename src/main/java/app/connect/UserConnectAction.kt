/*
 * Builds RestParameters from submitted credentials and subscribes a ConnectAction to the
 * controller's service observable if one exists. It then always emits TourEventCancel on the error
 * subject.
 */
package app.connect

import app.event.tour.TourEventCancel
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import kotlin.jvm.internal.Ref

/**
 * 用户提交服务器凭据后触发的连接动作。
 *
 * 构建 [RestParameters]，在服务可用时交给 [ConnectAction]。
 */
internal class UserConnectAction(
  private val host: Ref.ObjectRef<String>,
  private val deviceId: String,
  private val controller: ConnectionManager,
) : (BaseRestUser) -> Unit {
  override fun invoke(user: BaseRestUser) {
    // host is read at call time, so later updates to the shared Ref apply.
    val parameters = RestParameters(user, this.host.element, this.deviceId)
    this.controller.serviceConnection?.get()?.let { serviceObservable ->
      serviceObservable.subscribe(ConnectAction(parameters, this.controller))
    }
    this.controller.errorSubject.onNext(TourEventCancel())
  }
}
