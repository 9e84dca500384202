package monitoring

/** Sentry's scope callback under the name CaseDispatcher implements. */
typealias ScopeAction = io.sentry.ScopeCallback
