/*
 * Function object that passes each Throwable it receives to SilentCrashHandler.
 */
package app.beacons.placement

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit by {SilentCrashHandler(it)}
