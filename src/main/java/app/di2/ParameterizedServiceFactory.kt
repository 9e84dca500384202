package app.di2

import app.callrequest.CallRequestPresenter
import app.feature.FeatureHelper
import kg.ShortcutFeature

object ParameterizedServiceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * The named arguments must keep constructor order, because the two trailing params.b<Int>
     * values are positional.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        CallRequestPresenter(
            callRequestInteractor = scope.c(),
            contentState = FeatureHelper(ShortcutFeature::class.java),
            settings = scope.c(),
            schedulerProvider = scope.c(),
            params.b<Int>(0),
            params.b<Int>(1)
        )
}
