package app.di2

import app.download.ProgressListener
import app.settings.AppPreferences
import app.update.VersionManager
import app.update.WelsaFenViewModel
import app.updates.UnauthorizedUpdatesClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ModuleBlockD0's definition of [VersionManager]: the login screen's check runs before the session,
 * so it asks the update endpoints without a token, at the server that the settings name.
 */
object VersionManagerDefinition : (Scope, ParametersHolder) -> VersionManager {
    override fun invoke(scope: Scope, params: ParametersHolder): VersionManager {
        val settings = scope.get<AppPreferences>()
        val client = UnauthorizedUpdatesClient(settings.getServerUrl(), ProgressListener { })
        return VersionManager(WelsaFenViewModel(scope.androidContext()), client, scope.get(), scope.get(), settings)
    }
}
