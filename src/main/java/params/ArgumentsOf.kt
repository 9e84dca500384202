package params

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** The Koin parameters handed to an injected view model, in the given order. */
fun argumentsOf(vararg values: Any?): ParametersHolder = parametersOf(*values)
