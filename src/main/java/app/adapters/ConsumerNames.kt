package app.adapters

/* The handler-as-Consumer adapter (app.events.ErrorConsumer) under the names the emergency dialog's presenter imports. */
typealias FunctionCallback = app.events.ErrorConsumer
typealias FunctionConsumer = app.events.ErrorConsumer
