package rx

/** The handler-as-Consumer adapter under the name the task list imports (see [app.events.ErrorConsumer]). */
typealias ConsumerAdapter = app.events.ErrorConsumer
