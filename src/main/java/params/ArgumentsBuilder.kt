package params

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Builds the Koin parameters handed to an injected definition, in the given order.
 */
object ArgumentsBuilder {
    @JvmStatic
    fun of(vararg values: Any?): ParametersHolder = org.koin.core.parameter.parametersOf(*values)

    @JvmStatic
    fun build(vararg values: Any?): ParametersHolder = org.koin.core.parameter.parametersOf(*values)

    /** The parameters of a shortcut's presenter: the shortcut alone. */
    @JvmStatic
    fun shortcutOf(shortcut: Any?): ParametersHolder = org.koin.core.parameter.parametersOf(shortcut)

    @JvmStatic
    fun parametersOf(vararg values: Any?): ParametersHolder = of(*values)
}
