package util

import android.os.Handler
import android.os.Looper

/** Runs a task on the main thread after the events already queued there (e.g. a key press's focus change). */
object TaskRunner {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun run(task: () -> Unit) {
        mainHandler.post(task)
    }
}
