package app.adapters

import unnamed.LogBuilder

/** Builds the log message for a failed connection attempt. */
class ConnectFailureMessage(@JvmField val error: Throwable) : () -> Any? {
    override fun invoke(): Any? {
        // Same CHECK_CONN tag as the disconnect messages. The text is built anew on every invoke.
        val builder = LogBuilder.newBuilder("connect failed CHECK_CONN: ")
        return com.google.android.material.internal.ExceptionLogText.a(error, builder)
    }
}
