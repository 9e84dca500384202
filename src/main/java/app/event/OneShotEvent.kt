package app.event

/** A value handed out once, under the name the login screen uses. */
typealias OneShotEvent<T> = Event<T>
