package app.di2

import callback.Callback
import org.koin.dsl.module

val NetworkModule = module {
    // Factory, so each injection gets a new Callback that the container never caches.
    factory { Callback(get()) }
}
