package app.monitoring

import io.sentry.IScope
import io.sentry.ScopeCallback

/** A crash-report scope callback (Sentry's ScopeCallback) under the name the runtime handlers implement. */
interface ScopeHandler : ScopeCallback {
    fun configure(scope: IScope)

    override fun run(scope: IScope) = configure(scope)
}
