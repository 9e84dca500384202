package app.adapters2

/** The handler-as-Consumer adapter (app.events.ErrorConsumer) as the emergency dialog's presenter wraps its error logger. */
typealias ErrorFunctionWrapper = app.events.ErrorConsumer
