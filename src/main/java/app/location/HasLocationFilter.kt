/*
 * True only if a GPS position exists and both coordinates are nonzero.
 */
package app.location

import app.positioning.IndoorPosition

val HAS_LOCATION_FILTER : (IndoorPosition) -> Boolean = { indoor ->
    indoor.gpsPosition?.run{latitude!=0.0 && longitude!=0.0}?:false
}
