package app.di2

import app.debug.fileserver.FileServerViewModel
import app.module.Module
import app.upload.UserConfigViewModel
import debug.serverconfig.DebugServerConfigViewModel

/** The debug screens' view models (server config, user config file, file server). */
object CoreViewModelModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.viewModel { DebugServerConfigViewModelFactory.createInstance(this, it) as DebugServerConfigViewModel }
        module.viewModel { UserConfigViewModelFactory.createInstance(this, it) as UserConfigViewModel }
        module.viewModel { FileServerViewModel(get()) }
    }
}
