package errors

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** A stream's error consumer that reports the failure without crashing. */
class ErrorLogger private constructor() : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        SilentCrashHandler(error)
    }

    companion object {
        @JvmField
        val INSTANCE = ErrorLogger()
    }
}
