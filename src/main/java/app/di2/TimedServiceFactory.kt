package app.di2

import org.koin.android.ext.koin.b
import app.sync.ConfigUploadTask

/**
 * Factory for creating an instance of `ConfigUploadTask`. This factory uses a dependency injection scope
 * to retrieve and inject necessary dependencies required by the `ConfigUploadTask`.
 *
 * The dependencies required by the `ConfigUploadTask` include:
 * - `Context` retrieved from the Koin scope.
 * - A `FileTransferApi` instance.
 * - A `SchedulerProvider` instance for managing thread schedulers.
 */
object TimedServiceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * scope.b() fills the first parameter; swapping the two scope.c() calls would change the type
     * each is inferred as.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        ConfigUploadTask(scope.b(), scope.c(), scope.c())
}
