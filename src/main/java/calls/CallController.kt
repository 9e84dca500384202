package calls

/** The error reporter's logger, as the hint fallback (callbacks.CallbackAdapter) names it. */
typealias CallController = io.sentry.ILogger
