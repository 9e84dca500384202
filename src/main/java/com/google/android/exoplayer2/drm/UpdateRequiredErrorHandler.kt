package com.google.android.exoplayer2.drm

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** Reports an error of the "update required" stream (live wallpaper plugin) silently. */
class UpdateRequiredErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SilentCrashHandler(t)
    }

    companion object {
        @JvmField val b = UpdateRequiredErrorHandler()
    }
}
