// Stand-in for Sentry's asynchronous HTTP transport and its envelope sender (private classes of
// io.sentry.transport, minified to b_2 / b_2.b_3) as the callbacks that the shrinker merged into the
// app's adapters read them: `c.logger.c(level, text)` logs through the options' logger, `a.a.a` is
// the envelope's event id, and b_3.a marks the envelope's hint once sent: a failed send is to be
// retried. The served Sentry library keeps its own transport; nothing here sends.
package io.sentry.transport

import io.sentry.ILogger
import io.sentry.SentryEnvelope
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.hints.Retryable
import io.sentry.protocol.SentryId

class b_2(options: SentryOptions) {
    @JvmField val c = Options(options.logger)

    class Options(logger: ILogger) {
        @JvmField val logger = Logger(logger)
    }

    class Logger(private val logger: ILogger) {
        fun c(level: SentryLevel, message: String) = logger.log(level, message)
    }

    /** The envelope being sent (`a`: its header `a`, whose `a` is the event id). */
    open class b_3(@JvmField val `this$0`: b_2, envelope: SentryEnvelope) {
        @JvmField val a = Envelope(envelope)

        companion object {
            @JvmStatic fun a(sender: b_3, result: TransportResult, hint: Retryable) {
                sender.`this$0`.c.logger.c(SentryLevel.DEBUG, "Envelope sent: " + result.isSuccess)
                hint.isRetry = !result.isSuccess
            }
        }
    }

    class Envelope(envelope: SentryEnvelope) {
        @JvmField val a = Header(envelope.header.eventId)
    }

    class Header(@JvmField val a: SentryId?)
}
