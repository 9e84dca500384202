package app.sse

typealias FunctionConsumer = app.feature.FunctionConsumer
