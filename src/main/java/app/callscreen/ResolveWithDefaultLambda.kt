package app.callscreen

import app.feature.FeatureHelperContract

/**
 * Resolves the [FeatureHelperContract] from the root Koin scope, passing [default] as parameters.
 *
 * Captured variables: koin, default (() -> Any?)
 */
internal class ResolveWithDefaultLambda(private val koin: qr.KoinLookupComponent,
                                        private val default: () -> Any?) : () -> Any? {

    /**
     * Looks up anew on each invoke; PlayerState keeps the result in a lazy delegate.
     */
    override fun invoke(): Any? {
        val koinInstance = koin.getKoin()
        // default is passed through here without being invoked.
        return with(koin) { koinInstance.a.c().c<Any?>(FeatureHelperContract::class, null, default as org.koin.core.parameter.ParametersDefinition) }
    }
}
