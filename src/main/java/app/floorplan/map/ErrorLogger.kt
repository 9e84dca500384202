/*
 * Writes a failed floor plan load's message to the debug log and does nothing else.
 */
package app.floorplan.map

import app.log.logDebug

object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logDebug { "Error getting floor plans: ${e.message}" }
    }

}
