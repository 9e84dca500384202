/*
 * Builds a ScannerProviderImpl from the scope's Android context and its AppPreferences definition;
 * params is unused.
 */
package app.di2

import app.settings.AppPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import scanner.provider.ScannerProviderImpl

/**
 * Koin `single` definition for [ScannerProviderImpl].
 */
internal object AudioServiceProvider : Function2<Scope, ParametersHolder, ScannerProviderImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ScannerProviderImpl {
        // Koin's androidContext() throws if the Koin application was started without an Android
        // context registered.
        val aidl = scope.androidContext()
        val appPreferences = scope.get<AppPreferences>(AppPreferences::class, null, null)
        return ScannerProviderImpl(aidl, appPreferences)
    }
}
