/*
 * Lazy log message supplier that returns the fixed text "init".
 */
package emergency2

class InitMessage : () -> String {

  override fun invoke(): String {
    return "init"
  }
}
