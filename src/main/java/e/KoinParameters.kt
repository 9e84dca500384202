package e

import org.koin.core.parameter.ParametersHolder

/** Koin's parametersOf under its short name: the parameters handed to a definition, in order. */
object KoinParameters {
    @JvmStatic
    fun a(vararg values: Any?): ParametersHolder = params.ArgumentsBuilder.of(*values)
}
