/*
 * Keeps any Location that is not equal to LocationConstants.NO_LOCATION.
 */
package app.location

import android.location.Location

val LOCATION_CHANGED_FILTER : (Location) -> Boolean = { location ->
    location != LocationConstants.NO_LOCATION
}
