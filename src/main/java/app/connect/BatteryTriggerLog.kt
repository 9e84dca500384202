/*
 * Builds the verbose log line for a charging-state trigger value, printing null when absent.
 */
package app.connect

internal class BatteryTriggerLog(private val trigger: Boolean?) : () -> String {
  override fun invoke() = "connect battery trigger ${trigger}"
}
