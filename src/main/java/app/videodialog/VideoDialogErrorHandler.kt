package app.videodialog

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** Reports an error of the last sensor-check state stream (live wallpaper plugin) silently. */
class VideoDialogErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SilentCrashHandler(t)
    }

    companion object {
        @JvmField val INSTANCE = VideoDialogErrorHandler()
    }
}
