package logging

import app.log.AppLogger

// The app's logger under the short names the mute manager imports.

fun log(message: () -> String) = AppLogger.verbose(message)

fun logW(message: () -> String) = AppLogger.warning(message)
