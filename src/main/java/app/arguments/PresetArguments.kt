package app.arguments

import app.communication.preset.CommunicationType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** The preset creator's view-model parameters: the preset type and the shortcut position to fill (ChannelSearchViewModelFactory reads them in that order). */
fun CommunicationType.asArguments(position: Int): ParametersHolder = parametersOf(this, position)
