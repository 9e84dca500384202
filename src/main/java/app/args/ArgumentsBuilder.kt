package app.args

import org.koin.core.parameter.ParametersHolder

/** The Koin parameters builder under the name (and short member) the call state lookup uses. */
object ArgumentsBuilder {
    @JvmStatic
    fun a(vararg values: Any?): ParametersHolder = params.ArgumentsBuilder.of(*values)
}
