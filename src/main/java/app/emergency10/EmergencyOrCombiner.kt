/*
 * ORs the countdown and emergency flags and logs both, so false and true give true.
 */
package app.emergency10

import app.log.AppLogger

val EmergencyOrCombiner = { countdownStarted: Boolean, emergencyStarted: Boolean ->
    AppLogger.verbose {
        "event countdown=$countdownStarted emergency=$emergencyStarted"
    }
    countdownStarted || emergencyStarted
}
