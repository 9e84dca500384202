package app.statusmessages

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** The parameters a screen hands to its view model's Koin definition. */
fun viewModelArgs(vararg values: Any?): ParametersHolder = parametersOf(*values)
