package app.di2

import arguments.ArgumentsBuilder
import app.call9.PtvCallSource

/**
 * Lazily resolves the [PtvCallSource] instance.
 */
internal object FeatureLookup : Function0<Any?> {
    /**
     * Builds through ArgumentsBuilder on every call. The result is untyped, so callers must cast
     * it.
     */
    override fun invoke(): Any? = ArgumentsBuilder.build(PtvCallSource::class.java)
}
