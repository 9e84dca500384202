package app.di2

import callstatus.CallStatusRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for [CallStatusRepository], on the container's Android context.
 */
internal object CallStatusRepositoryDefinition : (Scope, ParametersHolder) -> CallStatusRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): CallStatusRepository =
        CallStatusRepository(scope.androidContext())
}
