package app.core

import io.sentry.android.core.y0_2

class DebounceErrorLogger(val owner: DebouncedTextWatcher) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // Tagged with the watcher's simple class name; only the message is passed, not the
        // throwable.
        y0_2.b(owner::class.java.simpleName, "Error: ${t.message}")
    }
}
