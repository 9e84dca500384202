package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.call6.NotificationMessages
import app.call7.CallController
import app.feature.FeatureHelperContract
import app.bridevel.BrideVelFeature
import qualifier.QualifierFactory

/**
 * Factory for [CallController], built from the [BrideVelFeature] and the
 * qualified PTV call notification messages.
 */
internal class CallNotificationDefinition : (Scope, ParametersHolder) -> CallController {
    /**
     * The cast expects the feature found through SipFeatureLookup to be an BrideVelFeature;
     * any other type throws ClassCastException. The two qualifiers select separate
     * NotificationMessages instances, passed in that order.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CallController =
        CallController(
            (scope.get<FeatureHelperContract<*>>(null, SipFeatureLookup).getFeature() as BrideVelFeature).callController,
            scope.get<NotificationMessages>(QualifierFactory.b("PtvCallNotificationMessages")),
            scope.get<NotificationMessages>(QualifierFactory.b("DorreTixNotificationMessages"))
        )
}
