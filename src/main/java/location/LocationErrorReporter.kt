package location

import app.log.SilentCrashHandler

/** Reports an error of a location stream without crashing. */
object LocationErrorReporter : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
