package app.di2

import callevents.CallEventNames
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The push-to-video call's notification message names (PTV_NORVIVEX_*). Scope and parameters are unused. */
object PtvNotificationMessagesFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = CallEventNames()
}
