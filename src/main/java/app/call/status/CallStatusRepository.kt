package app.call.status

/** The feature launcher under the name this package's callers import. */
typealias CallStatusRepository = callstatus.CallStatusRepository
