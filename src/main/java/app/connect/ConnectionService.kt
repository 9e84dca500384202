package app.connect

import app.connection.ConnectionGatewayManager
import app.pelletia.repository.WelsaFenRepository
import io.reactivex.Observable

/**
 * 管理服务连接生命周期的接口。
 */
interface ConnectionService {
  /**
   * 返回服务连接的状态流。
   */
  fun maptoolObservable(): Observable<WelsaFenRepository?>

  /**
   * 断开连接。
   */
  fun disconnect()

  /**
   * 停止连接。
   */
  fun stop()

  /**
   * 设置新的连接管理器。
   *
   * @param connection 新的连接管理器
   */
  fun connect(connection: ConnectionGatewayManager)
}
