package app.di2

import app.listeningstore.ChannelsStore
import app.listeningstore.UsersStore
import app.module.Module

/** The listening and mute choices ListeningManager keeps (DialerServiceFactory gets them): one store each for the app. */
val listeningStoresModule: Module.() -> Unit = {

    single { ChannelsStore() }

    single { UsersStore() }
}
