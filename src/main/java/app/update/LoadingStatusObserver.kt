package app.update

import app.util.Resource
import kotlin.Pair

class LoadingStatusObserver(private val viewModel: VersionUpdateViewModel) : (Resource<Pair<String, String>>) -> Unit {
    override fun invoke(value: Resource<Pair<String, String>>) {
        // Same main-thread requirement as ValueChangedObserver, because value is set directly.
        viewModel.versionInfo.value = value
    }
}
