/*
 * Builds the verbose log line for a server configuration trigger value, printing null when absent.
 */
package app.connect

internal class ServerConfigTriggerLog(private val trigger: Boolean?) : () -> String {
  override fun invoke() = "connect server config trigger ${trigger}"
}
