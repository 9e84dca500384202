package app.di2

import app.mute.BeaconMapController
import app.mute.IntentReceiverViewModel
import app.mute.MuteButtonPresenter
import app.mute.TimedMuteButtonPresenter
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val ServicesModule = module {

    factory { IntentReceiverViewModel(androidApplication()) }

    // As a single, one presenter instance is shared by every consumer in this container.
    single<MuteButtonPresenter> { TimedMuteButtonPresenter(get(), get(), get()) }

    // The mute tile's presenter (MuteController's shortcut), on the shared mute button presenter.
    factory { BeaconMapController(get()) }
}
