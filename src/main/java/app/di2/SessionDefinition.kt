/*
 * Builds a SessionService from the scope's Android context and SchedulerProvider.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.audio.mute.SessionService
import app.ui.base.SchedulerProvider
import org.koin.android.ext.koin.androidContext

/**
 * Single definition for [SessionService].
 */
internal object SessionDefinition : (Scope, ParametersHolder) -> SessionService {
    /**
     * The params argument is unused; the constructor takes the context first and the scheduler
     * provider second.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SessionService =
        SessionService(scope.androidContext(), scope.get<SchedulerProvider>())
}
