/*
 * Wraps the scope's SchedulerProvider in a new InvalidationSourceImpl; nothing else is resolved
 * and params is ignored.
 */
package app.di2

import app.feature.InvalidationSourceImpl
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition for [InvalidationSourceImpl].
 */
internal object BackendClientProvider : Function2<Scope, ParametersHolder, InvalidationSourceImpl> {
    /**
     * Resolution fails if no unqualified SchedulerProvider is declared.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): InvalidationSourceImpl =
        InvalidationSourceImpl(scope.get<SchedulerProvider>(SchedulerProvider::class, null, null))
}
