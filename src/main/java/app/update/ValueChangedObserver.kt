/*
 * Writes each update status emitted by the interactor into the view model's updateStatus LiveData
 * with setValue, so it must run on the main thread.
 */
package app.update

import app.util.Resource
import kotlin.Pair

class ValueChangedObserver(private val viewModel: VersionUpdateViewModel) : (Resource<Pair<Boolean, String>>) -> Unit {
    override fun invoke(value: Resource<Pair<Boolean, String>>) {
        viewModel.updateStatus.value = value
    }
}
