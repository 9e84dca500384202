/*
 * Builds a CallManager3 from three services resolved by type alone and a
 * CallNotificationRepository resolved under a name.
 */
package app.di2

import app.call6.CallManager3
import notification.CallConfig
import notification.CallNotificationRepository
import notification.CallNotificationSettings
import notification.CallSettings
import qualifier.QualifierFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PtvCallNotificationDefinition : Function2<Scope, ParametersHolder, CallManager3> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallManager3 {
        // Only the repository is qualified: "PtvCallNotificationRepository" must match the name it
        // was declared with, since a repository registered without that name is not found here.
        return CallManager3(
            scope.get<CallSettings>(),
            scope.get<CallConfig>(),
            scope.get<CallNotificationSettings>(),
            scope.get<CallNotificationRepository>(QualifierFactory.named("PtvCallNotificationRepository")),
        )
    }
}
