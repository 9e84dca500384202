package app.di2

import app.bridevel.CallManagerContract
import arguments.ArgumentsBuilder
import org.koin.core.parameter.ParametersHolder

/**
 * Lazily resolves the [CallManagerContract] instance.
 */
internal object SipFeatureLookup : Function0<ParametersHolder> {
    /**
     * Builds the Koin parameters through ArgumentsBuilder on every call.
     */
    override fun invoke(): ParametersHolder = ArgumentsBuilder.build(CallManagerContract::class.java)
}
