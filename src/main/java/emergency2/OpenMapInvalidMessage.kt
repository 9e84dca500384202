/*
 * Lazy log message for opening the map when the GPS position is invalid.
 */
package emergency2

class OpenMapInvalidMessage : () -> String {

  override fun invoke(): String {
    return "openMapForSelected: invalid gpsPosition!"
  }
}
