// A function as an Rx consumer (app.rx.ErrorConsumerAdapter) under the name the connect actions import.
package app.adapters

typealias ErrorConsumerAdapter = app.rx.ErrorConsumerAdapter
