package logging

import app.log.SilentCrashHandler

/** Reports the throwable without rethrowing it (the mute streams' error loggers). */
fun Throwable.silentCrash() {
    SilentCrashHandler(this)
}
