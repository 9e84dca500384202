package app.di2

import org.koin.android.ext.koin.b
import app.sync.ConfigUploadTask
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for creating an instance of `ConfigUploadTask`. This factory uses a dependency injection scope
 * to retrieve and inject necessary dependencies required by the `ConfigUploadTask`.
 *
 * The dependencies required by the `ConfigUploadTask` include:
 * - `Context` retrieved from the Koin scope.
 * - A `FileTransferApi` instance.
 * - A `SchedulerProvider` instance for managing thread schedulers.
 */
object TimedServiceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * scope.b() fills the first parameter; swapping the two scope.c() calls would change the type
     * each is inferred as.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        ConfigUploadTask(scope.b(), scope.c(), scope.c())
}
