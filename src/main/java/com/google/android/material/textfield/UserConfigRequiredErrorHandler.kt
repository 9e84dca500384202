package com.google.android.material.textfield

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** Reports an error of the "user config required" stream (live wallpaper plugin) silently. */
class UserConfigRequiredErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SilentCrashHandler(t)
    }

    companion object {
        @JvmField val b = UserConfigRequiredErrorHandler()
    }
}
