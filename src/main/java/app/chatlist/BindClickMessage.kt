/*
 * Supplies the fixed click-binding log text as a string-returning function.
 */
package app.chatlist

internal object BindClickMessage
  : () -> String {

  override fun invoke(): String {
    return "bind onClick"
  }
}
