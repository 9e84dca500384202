package app.states

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** Reports an error of the LWP user-state stream (the live wallpaper plugin's enabled indicator) silently. */
class StatesErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SilentCrashHandler(t)
    }

    companion object {
        @JvmField val INSTANCE = StatesErrorHandler()
    }
}
