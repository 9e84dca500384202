package app.sse

/** Hands each value (here an error) to a Kotlin function as an Rx consumer; the kind tells call sites apart. */
typealias SseConsumer = app.rx.ErrorConsumerAdapter
