package app.di2

import app.broadcast.BroadcastCallViewModel
import app.connection2.AppProvider
import app.feature.FeatureHelper
import app.ptt.CallServiceContract
import app.signaling.logs.CallEventListener
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val ProfileViewModelModule = module {
    // Scoped to the owning ViewModelStore, so it outlives configuration changes. The fragment passes
    // its target user ids as an array holding the list; the PTT manager comes from the hub.
    viewModel { params ->
        @Suppress("UNCHECKED_CAST")
        BroadcastCallViewModel((params.values.firstOrNull() as? Array<*>)?.firstOrNull() as List<Int>?,
            FeatureHelper(CallEventListener::class.java), AppProvider.getComponent(CallServiceContract::class.java))
    }
}
