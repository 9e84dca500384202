/*
 * Fixed verbose log line, emitted for each user properties value.
 */
package app.connect

internal object UserConfigTriggerLog : () -> String {
  override fun invoke() = "connect user config trigger"
}
