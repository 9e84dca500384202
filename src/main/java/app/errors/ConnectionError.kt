package app.errors

/** The gateway request result under this package's name; see errors.ConnectionError. */
typealias ConnectionError = errors.ConnectionError
typealias ResultStateFactory = errors.ResultStateFactory
