/*
 * Builds a WelsaFenTodoViewModel from two positional injection parameters, a
 * LifecycleStateObserver created here, and five services resolved from the scope.
 */
package app.di2

import app.emergency9.LifecycleStateObserver
import app.features2.FeatureManager
import app.core.StringResolver
import app.ui.base.SchedulerProvider
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoViewModel
import filetransfer.FileTransferApi
import org.koin.core.parameter.ParametersHolder
import session.CallStatusRepository
import org.koin.core.scope.Scope

object WelsaFenTodoViewModelDefinition : Function2<Scope, ParametersHolder, WelsaFenTodoViewModel> {
    /**
     * params[0] and params[1] take their types from the constructor's first two parameters, so
     * callers must pass values of those types in that order; each invocation also gets its own new
     * LifecycleStateObserver.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = WelsaFenTodoViewModel(
        params[0],
        params[1],
        LifecycleStateObserver(),
        scope.get<FeatureManager>(),
        scope.get<FileTransferApi>(),
        scope.get<StringResolver>(),
        scope.get<CallStatusRepository>(),
        scope.get<SchedulerProvider>(),
    )
}
