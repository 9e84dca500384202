package app.ptt5

/** ConsumerDispatcher's typed handler as a Consumer (the tour list's doOnNext). */
typealias AdapterCallbackFour<T> = app.events.ActionConsumer<T>

/** A typed test as a Predicate (ConsumerDispatcher's tour error filter). */
typealias AdapterCallbackThree<T> = predicates.Consumer<T>
