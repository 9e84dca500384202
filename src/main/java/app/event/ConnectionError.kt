package app.event

/** A gateway request's result as the guard-tour screens take it. */
typealias ConnectionError = errors.ConnectionError
