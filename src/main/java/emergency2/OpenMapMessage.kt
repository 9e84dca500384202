/*
 * Lazy log message supplier for the open-map action.
 */
package emergency2

class OpenMapMessage : () -> String {

  override fun invoke(): String {
    return "openMapForSelected"
  }
}
