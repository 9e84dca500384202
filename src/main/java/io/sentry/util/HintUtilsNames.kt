// Minified names of Sentry's HintUtils (io.sentry.util) as the files use them, handed on to Sentry 7.14.
package io.sentry.util

class d_2 {
    /** HintUtils.SentryConsumer: runs with a hint of the asked type. */
    interface a_2<T> : HintUtils.SentryConsumer<T>

    /**
     * HintUtils.SentryHintFallback: runs when the hint is not of the asked type, under the short
     * name `a`; implementers that only serve as other callbacks leave it doing nothing.
     */
    interface b_2 : HintUtils.SentryHintFallback {
        fun a(hint: Any?, clazz: Class<*>) {}
        override fun accept(hint: Any?, clazz: Class<*>) = a(hint, clazz)
    }
}

/** LogUtils: a() logs that a hint is not of the expected type. */
object i_2 {
    @JvmStatic fun a(clazz: Class<*>, hint: Any?, logger: io.sentry.ILogger) = LogUtils.logNotInstanceOf(clazz, hint, logger)
}
