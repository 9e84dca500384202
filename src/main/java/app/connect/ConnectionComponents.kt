package app.connect

/**
 * 连接相关组件的访问入口：
 * - [ConnectionController] — 连接状态与交互
 * - [GatewayManager] — 底层 [app.connection.ConnectionGatewayManager] 控制
 * - [ConnectionService] — 服务连接生命周期与状态流
 */
interface ConnectionComponents {
  /**
   * Each getter returns one facet listed above, so callers can take only what they need.
   */
  val controller: ConnectionController

  val manager: GatewayManager

  val service: ConnectionService
}
