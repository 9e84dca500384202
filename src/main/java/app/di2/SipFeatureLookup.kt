package app.di2

import app.bridevel.CallManagerContract
import arguments.ArgumentsBuilder

/**
 * Lazily resolves the [CallManagerContract] instance.
 */
internal object SipFeatureLookup : Function0<Any?> {
    /**
     * Builds through ArgumentsBuilder on every call. The untyped result must be cast by callers.
     */
    override fun invoke(): Any? = ArgumentsBuilder.build(CallManagerContract::class.java)
}
