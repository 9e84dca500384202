// Minified names of Sentry's HintUtils (io.sentry.util) as the files use them, handed on to Sentry 7.14.
package io.sentry.util

class d_2 {
    /** HintUtils.SentryConsumer: runs with a hint of the asked type. */
    interface a_2<T> : HintUtils.SentryConsumer<T>

    /** HintUtils.SentryNullableConsumer: runs with the hint, or null when it is of another type. */
    interface b_2<T> : HintUtils.SentryNullableConsumer<T>
}
