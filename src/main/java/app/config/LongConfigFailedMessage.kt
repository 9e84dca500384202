/*
 * Each invoke builds a text that embeds the exception's toString result.
 */
package app.config

internal class LongConfigFailedMessage(val error: Exception) : Function0<Any> {
  override operator fun invoke(): Any =
    "getLongConfig failed: $error"
}
