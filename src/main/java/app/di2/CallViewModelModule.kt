package app.di2

import app.module.Module

/** The push-to-video call screen's view model. */
object CallViewModelModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.viewModel { PtvCallViewModelFactory(this, it) }
    }
}
