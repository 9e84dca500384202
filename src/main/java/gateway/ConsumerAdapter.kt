package gateway

/** Hands each value to a Kotlin function as an Rx consumer (the gateway's connect result). */
typealias ConsumerAdapter = app.rx.ErrorConsumerAdapter
