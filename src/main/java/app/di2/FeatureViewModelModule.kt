package app.di2

import app.module.Module
import communicate.CommunicationViewModel

/**
 * The receiver pickers' view models; each gets the communication type and its index as its two
 * parameters.
 */
object FeatureViewModelModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.viewModel { ChannelSearchViewModelFactory(this, it) }
        module.viewModel { CommunicationViewModel(it.get(0), it.get(1), get(), get(), get(), get(), get()) }
    }
}
