/*
 * Error handler that reports any indoor-location Throwable through SilentCrashHandler.
 */
package app.location

import app.log.SilentCrashHandler

val INDOOR_ERROR_LOGGER : (Throwable) -> Unit =
    { error -> SilentCrashHandler(error) }
