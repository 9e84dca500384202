package app.sse

typealias FunctionConsumer<T> = app.feature.FunctionConsumer<T>
