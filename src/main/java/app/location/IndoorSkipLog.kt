/*
 * Lazy log message for an IndoorPosition without a gpsPosition.
 */
package app.location

val INDOOR_SKIP_LOG : () -> Any =
    { "updateInnerLocationFromIndoorPosition: skipping update, gpsPosition == null" }
