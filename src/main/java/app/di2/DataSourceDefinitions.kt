package app.di2

import app.call.config.CallConfig
import app.call.config.CallSettings
import app.chat4.ConfigUpdateUseCase
import app.config.ConfigLoader
import app.contacts.ContactStore
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// DataSourceModule's definitions by the classes' constructors.

internal object CallSettingsDefinition : (Scope, ParametersHolder) -> CallSettings {
    override fun invoke(scope: Scope, params: ParametersHolder): CallSettings = CallSettings()
}

/** The use case reads the user's flags through the shared CallConfig below. */
internal object ConfigUpdateDefinition : (Scope, ParametersHolder) -> ConfigUpdateUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): ConfigUpdateUseCase =
        ConfigUpdateUseCase(scope.get<SchedulerProvider>(), scope.get<CallConfig>())
}

internal object CallConfigDefinition : (Scope, ParametersHolder) -> CallConfig {
    override fun invoke(scope: Scope, params: ParametersHolder): CallConfig = CallConfig(scope.get<ContactStore>())
}

internal object ConfigLoaderDefinition : (Scope, ParametersHolder) -> ConfigLoader {
    override fun invoke(scope: Scope, params: ParametersHolder): ConfigLoader = ConfigLoader()
}
