package app.di2

import app.broadcast.BroadcastCallViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val ProfileViewModelModule = module {
    // Scoped to the owning ViewModelStore, so it outlives configuration changes.
    viewModel { BroadcastCallViewModel(get(), get(), get(), get(), get(), get(), get()) }
}
