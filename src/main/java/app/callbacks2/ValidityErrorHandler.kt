package app.callbacks2

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** Reports an error of the sensor check's validity stream (the live wallpaper plugin's subscription) silently. */
class ValidityErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SilentCrashHandler(t)
    }

    companion object {
        @JvmField val INSTANCE = ValidityErrorHandler()
    }
}
