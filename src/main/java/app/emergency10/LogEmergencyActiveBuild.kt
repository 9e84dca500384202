/*
 * Logs each Boolean event; CountdownStateMapper attaches it to countdown updates.
 */
package app.emergency10

import app.log.AppLogger

val EventUpdateLogger: (Boolean) -> Unit = { active: Boolean ->
    AppLogger.verbose {
        "event update $active"
    }
}
