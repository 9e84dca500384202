package app.connect

import android.annotation.SuppressLint
import android.content.Context
import app.connection.ConnectionGatewayManager
import app.emergency.EmergencyController
import io.reactivex.Observable

/**
 * 管理连接状态与连接事件的接口。
 */
interface ConnectionController {
  /**
   * 返回连接状态码的流。
   */
  fun getStatus(): Observable<Int>

  /**
   * 返回 [EmergencyController] 的流。
   */
  fun getEvents(): Observable<EmergencyController>
  fun observeEvents(): Observable<EmergencyController> = getEvents()

  /**
   * 使用 [connectionGateway] 建立连接。
   *
   * @param context Android 上下文
   * @param connectionGateway 底层连接管理器
   */
  @SuppressLint("CheckResult")
  fun connect(context: Context, connectionGateway: ConnectionGatewayManager)

  /**
   * 设置当前连接状态码。
   *
   * @param status 连接状态码
   */
  fun deactivate(status: Int)

  fun reconnect()

  fun lostConnection()

  /**
   * 断开连接。
   */
  fun disconnect()

  /**
   * 停止连接。
   */
  fun stop()
}
