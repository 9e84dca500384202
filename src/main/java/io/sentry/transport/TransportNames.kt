// Minified names of Sentry's transport (io.sentry.transport) as the files use them, handed on to Sentry 7.14.
package io.sentry.transport

import io.sentry.hints.Retryable

typealias o_2 = TransportResult

/** AsyncHttpTransport. */
class b_2 {
    /** Its envelope sender; `a` marks the envelope's hint once sent: a failed send is to be retried. */
    open class b_3 {
        companion object {
            @JvmStatic fun a(sender: b_3, result: TransportResult, hint: Retryable) {
                hint.isRetry = !result.isSuccess
            }
        }
    }
}
