// Sentry's outbox sender (package io.sentry) with the short member the files call, handed on to Sentry 7.14.
package mq

import io.sentry.hints.Retryable
import java.io.File

/** The outbox sender; `d` ends a processed envelope file: it is deleted unless its hint asks for a retry. */
open class OutboxSender {
    companion object {
        @JvmStatic fun d(sender: OutboxSender, file: File, hint: Any?) {
            if (hint is Retryable && hint.isRetry) return
            file.delete()
        }
    }
}
