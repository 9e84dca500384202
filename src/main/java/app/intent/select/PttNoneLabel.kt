/*
 * Supplies the constant text "pttNone" as a deferred log message.
 */
package app.intent.select

object PttNoneLabel : () -> String {
  override fun invoke(): String {
    return "pttNone"
  }
}
