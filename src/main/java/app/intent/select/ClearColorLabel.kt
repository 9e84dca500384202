/*
 * Supplies the fixed text "clearColor" as a deferred log message.
 */
package app.intent.select

object ClearColorLabel : () -> String {
  override fun invoke(): String {
    return "clearColor"
  }
}
