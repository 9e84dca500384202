package app.monitoring

import io.sentry.IScope

/** Adds what an object knows to the crash-report scope. */
interface ScopeConfigurer {
    fun configureScope(scope: IScope)
}
