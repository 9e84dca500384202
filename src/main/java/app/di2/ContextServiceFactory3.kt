/*
 * Builds a UserConfigFileUseCase from the Android context, the scope's SchedulerProvider and a
 * DownloadDirectoryProvider.
 */
package app.di2

import android.content.Context
import app.core.DownloadDirectoryProvider
import app.startup2.UserConfigFileUseCase
import app.ui.base.SchedulerProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [UserConfigFileUseCase].
 */
internal object ContextServiceFactory3 : Function2<Scope, ParametersHolder, UserConfigFileUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserConfigFileUseCase {
        val context: Context = scope.androidContext()
        val schedulerProvider = scope.get<SchedulerProvider>(SchedulerProvider::class, null, null)
        val downloadDirectoryProvider = scope.get<DownloadDirectoryProvider>(DownloadDirectoryProvider::class, null, null)
        // Constructor order is context, download directory provider, then scheduler provider,
        // which differs from the lookup order above. The types differ, so a swapped argument is
        // caught at compile time.
        return UserConfigFileUseCase(context, downloadDirectoryProvider, schedulerProvider)
    }
}
