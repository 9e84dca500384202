/*
 * Builds a setColor message from the held LedColor's string form when invoked.
 */
package app.intent.select

class SetColorLog(val color: LedColor) : () -> String {
  override fun invoke(): String {
    return "setColor $color"
  }
}
