package welsafen

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

/** The error handler of the "login required" stream (live wallpaper plugin), reported silently. */
object WelsaFenViewModel {
    @JvmField val ERROR_HANDLER: Consumer<Throwable> = Consumer { SilentCrashHandler(it) }
}
