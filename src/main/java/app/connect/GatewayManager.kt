package app.connect

import android.content.Context
import app.connection.ConnectionGatewayManager
import connection.ConnectionConfig
import io.reactivex.Maybe

/**
 * 底层连接管理器生命周期的接口。
 */
interface GatewayManager {
  /**
   * 使用 [context] 和 [connectionConfig] 初始化底层连接管理器。
   *
   * @param context Android 上下文
   * @param connectionConfig 远程服务的连接参数
   */
  fun initialize(context: Context, connectionConfig: ConnectionConfig)

  /**
   * 停止底层连接管理器。
   */
  fun stop()

  /**
   * 返回当前的 [ConnectionGatewayManager]。
   */
  val connection: Maybe<ConnectionGatewayManager>
}
