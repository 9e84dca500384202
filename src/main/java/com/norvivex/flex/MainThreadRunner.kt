package com.norvivex.flex

import app.core.UiThread2

/** Posts work to the main thread (through UiThread2) for callers that hold it as a Runnable. */
object MainThreadRunner {
    fun post(action: Runnable) {
        UiThread2.post { action.run() }
    }
}
