package monitoring

import io.sentry.SentryOptions

/** The error reporter's set-up. */
object SentryConfig {
    /** Adjusts the error reporter's options before it starts. */
    interface OptionsCallback {
        fun configure(options: SentryOptions?)
    }
}
