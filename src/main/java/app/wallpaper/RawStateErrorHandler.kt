package app.wallpaper

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** Reports an error of the raw sensor-check state stream silently. */
class RawStateErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SilentCrashHandler(t)
    }

    companion object {
        @JvmField val INSTANCE = RawStateErrorHandler()
    }
}
