/*
 * Provides the ParametersHolder, built from CallStateHolder's class, that CallHistoryDefinition
 * uses to resolve a FeatureHelperContract.
 */
package app.di2

import app.args.ArgumentsBuilder
import app.dorretix.CallStateHolder
import org.koin.core.parameter.ParametersHolder

internal object ServiceProviderLookup : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = ArgumentsBuilder.a(CallStateHolder::class.java)
}
