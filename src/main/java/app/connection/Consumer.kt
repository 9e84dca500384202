// The kinded RxJava consumer (a function, or a no-argument one, given each item) under the name
// these subscribers use.
package app.connection

typealias Consumer = app.events.ErrorConsumer
