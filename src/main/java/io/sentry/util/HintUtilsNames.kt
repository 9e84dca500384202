// Sentry's HintUtils (io.sentry.util) as the files use them, handed on to Sentry 7.14.
package io.sentry.util

class HintCallbacks {
    /** HintUtils.SentryConsumer: runs with a hint of the asked type. */
    interface HintConsumer<T> : HintUtils.SentryConsumer<T>

    /**
     * HintUtils.SentryHintFallback: runs when the hint is not of the asked type, under the short
     * name `a`; implementers that only serve as other callbacks leave it doing nothing.
     */
    interface HintFallback : HintUtils.SentryHintFallback {
        fun a(hint: Any?, clazz: Class<*>) {}
        override fun accept(hint: Any?, clazz: Class<*>) = a(hint, clazz)
    }
}

/** LogUtils: a() logs that a hint is not of the expected type. */
object HintTypeLog {
    @JvmStatic fun a(clazz: Class<*>, hint: Any?, logger: io.sentry.ILogger) = LogUtils.logNotInstanceOf(clazz, hint, logger)
}
