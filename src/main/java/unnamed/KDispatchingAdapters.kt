// The kinded Rx adapters under the names the account logout imports: a function as a predicate
// (app.events.PredicateConsumerAdapter) and as a consumer of values or errors (app.events.ErrorConsumer).
package unnamed

typealias KDispatchingPredicate = app.events.PredicateConsumerAdapter
typealias KDispatchingConsumer = app.events.ErrorConsumer
typealias KDispatchingErrorConsumer = app.events.ErrorConsumer
