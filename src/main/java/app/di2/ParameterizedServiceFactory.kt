/*
 * Builds a CallRequestPresenter from three scope.c() values, a new FeatureHelper for
 * ShortcutFeature, and two Int values taken from params through b at indexes 0 and 1.
 */
package app.di2

import app.callrequest.CallRequestPresenter
import app.feature.FeatureHelper
import kg.ShortcutFeature
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ParameterizedServiceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * The named arguments sit at their own positions, which lets the two trailing unnamed Int
     * values fill the fifth and sixth constructor slots.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        CallRequestPresenter(
            callRequestInteractor = scope.c(),
            contentState = FeatureHelper(ShortcutFeature::class.java),
            settings = scope.c(),
            schedulerProvider = scope.c(),
            params.b<Int>(0),
            params.b<Int>(1)
        )
}
