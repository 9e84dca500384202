package app.statusmessages

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** The parameters a FeatureHelperContract lookup gets: the ItemHost interface whose feature it helps with. */
fun featureParametersOf(vararg values: Any?): ParametersHolder = parametersOf(*values)
