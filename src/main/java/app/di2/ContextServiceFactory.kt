package app.di2

import org.koin.android.ext.koin.b
import app.sync.FileDownloadUseCase

object ContextServiceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * scope.b() fills the first argument, and the two scope.c() values fill the rest in order.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        FileDownloadUseCase(scope.b(), scope.c(), scope.c())
}
