// A function as an Rx consumer (app.rx.ErrorConsumerAdapter) under the name the PTT screen's tour stream imports.
package app.adapters

typealias LambdaConsumerAdapter = app.rx.ErrorConsumerAdapter
