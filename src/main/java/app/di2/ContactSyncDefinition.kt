/*
 * Creates an ObserveStatusMessages use case wired to the scope's SchedulerProvider and
 * StatusMessageStore.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.chat4.ObserveStatusMessages
import app.statusmessage.StatusMessageStore
import app.ui.base.SchedulerProvider

/**
 * Factory for [ObserveStatusMessages].
 */
internal object ContactSyncDefinition : (Scope, ParametersHolder) -> ObserveStatusMessages {
    /**
     * No call parameters are used; a missing scope definition for either dependency makes
     * resolution fail here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ObserveStatusMessages =
        ObserveStatusMessages(
            scope.get<SchedulerProvider>(),
            scope.get<StatusMessageStore>()
        )
}
