/*
 * Builds PtvMCallNotificationPresenter from the NotificationMessages registered under
 * StringQualifier "DorreTixNotificationMessages". The qualifier text must match that registration
 * exactly; an unnamed NotificationMessages does not satisfy it.
 */
package app.di2

import app.call6.NotificationMessages
import callnotification.PtvMCallNotificationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/** Koin `single` definition for [PtvMCallNotificationPresenter]. */
object PtvMessageFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return PtvMCallNotificationPresenter(
            scope.c(NotificationMessages::class, StringQualifier("DorreTixNotificationMessages"), null),
        )
    }
}
