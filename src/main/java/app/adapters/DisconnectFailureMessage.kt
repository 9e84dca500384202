package app.adapters

import unnamed.LogBuilder

/** Builds the log message for a failed disconnect. */
class DisconnectFailureMessage(@JvmField val error: Throwable) : () -> Any? {
    override fun invoke(): Any? {
        // Same CHECK_CONN tag as the connect messages. The text is built anew on every invoke.
        val builder = LogBuilder.newBuilder("disconnect failed CHECK_CONN: ")
        return com.google.android.material.internal.ExceptionLogText.a(error, builder)
    }
}
