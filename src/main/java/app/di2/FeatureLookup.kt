package app.di2

import arguments.ArgumentsBuilder
import org.koin.core.parameter.ParametersHolder
import app.call9.PtvCallSource

/**
 * Lazily resolves the [PtvCallSource] instance.
 */
internal object FeatureLookup : Function0<ParametersHolder> {
    /**
     * Builds the Koin parameters through ArgumentsBuilder on every call.
     */
    override fun invoke(): ParametersHolder = ArgumentsBuilder.build(PtvCallSource::class.java)
}
