package base

import app.log.SilentCrashHandler

/** Reports an error that the screen does not handle itself, without crashing the app. */
fun defaultErrorHandler(e: Throwable) {
    SilentCrashHandler(e)
}
