package app.events

/*
 * The handler-as-Consumer adapters under the names the emergency and lone-worker screens import:
 * an untyped handler (a value or an error) is an ErrorConsumer, a typed one an ActionConsumer.
 */
typealias ErrorConsumerAdapter = ErrorConsumer
typealias ErrorCallback = ErrorConsumer
typealias AdapterCallbackFour<T> = ActionConsumer<T>
typealias ThrowableCallbackAdapter<T> = ActionConsumer<T>
typealias ErrorCallbackAdapter<T> = ActionConsumer<T>
typealias AdapterCallbackTwo<T> = ActionConsumer<T>
