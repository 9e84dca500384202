// Minified name of Sentry's Retryable hint (io.sentry.hints) as the files use it, handed on to Sentry 7.14.
package io.sentry.hints

/** A Retryable hint whose flag is set under the short name `c`. */
interface o_2 : Retryable {
    fun c(retry: Boolean) = setRetry(retry)
}
