package rx

/** The handler-as-Consumer adapter under the name the call screens import (see [app.events.ErrorConsumer]). */
typealias ErrorConsumerAdapter = app.events.ErrorConsumer
