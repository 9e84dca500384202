/*
 * Log text recording whether the call was set up as direct.
 */
package app.call7

class LogIcOnSet(
  private val direct: Boolean
) : Function0<String> {
  override fun invoke(): String {
    return "IC onSet direct=$direct"
  }
}
