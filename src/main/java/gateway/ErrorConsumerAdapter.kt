package gateway

typealias ErrorConsumerAdapter = app.rx.ErrorConsumerAdapter
