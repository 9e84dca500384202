/*
 * Supplies the fixed log text for a disconnect caused by updateUserRelease.
 */
package app.connect

/**
 * 断开连接原因的日志消息。
 */
internal object DisconnectReasonMessage : () -> String {
  override fun invoke(): String = "call to disconnect because of updateUserRelease"
}
