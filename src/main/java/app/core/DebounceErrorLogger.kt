/*
 * Error callback that passes the owning watcher's simple class name and the throwable's message to
 * SentryLogcat.b.
 */
package app.core

import io.sentry.android.core.SentryLogcat

class DebounceErrorLogger(val owner: DebouncedTextWatcher) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        SentryLogcat.b(owner::class.java.simpleName, "Error: ${t.message}")
    }
}
