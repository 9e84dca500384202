/*
 * Wraps the scope's NotificationApi in a new NotificationSender; that is its only dependency, and
 * parametersHolder is ignored.
 */
package app.di2

import callnotification.NotificationSender
import notification.NotificationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [NotificationSender]. */
object NotificationSenderFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return NotificationSender(scope.c(NotificationApi::class, null, null))
    }
}
