package app.di2

import app.module.Module
import app.titles.PresetTitleBuilder
import org.koin.android.ext.koin.androidContext

/** The communication presets' titles (the receiver pickers and the preset presenter use them). */
object CommunicationModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.factory { PresetTitleBuilder(get(), get(), androidContext().resources, get()) }
    }
}
