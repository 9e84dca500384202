package app.di2

import app.call.ui.CallViewModel
import app.dorretix.DorreTixFeature
import app.feature.FeatureHelper
import app.module.Module

/**
 * The DorreTix call screen's view model, on the DorreTix feature; its parameter says whether this
 * device started the call (false when none is given).
 */
object DorreTixModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.viewModel {
            CallViewModel(
                it.getOrNull<Boolean>() ?: false, FeatureHelper(DorreTixFeature::class.java),
                get(), get(), get(), get(), get(), get()
            )
        }
    }
}
