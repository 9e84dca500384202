package app.di2

import app.sync.UserSettingsLookup
import com.norvivex.flex.features.my_norvivex.data.config.JalteVikConfigMapper
import org.koin.android.ext.koin.b
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [JalteVikConfigMapper]; the context comes from the Koin scope. */
object JalteVikConfigFactory {
    /**
     * Returns the concrete mapper type rather than Any; named arguments keep the two dependencies
     * from being swapped.
     */
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): JalteVikConfigMapper {
        return JalteVikConfigMapper(
            getCurrentUserUuidUseCase = scope.c(UserSettingsLookup::class, null, null),
            appContext = scope.b(),
        )
    }
}
