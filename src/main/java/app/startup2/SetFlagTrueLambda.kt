/*
 * Sets the view model's loading flag to true whenever invoked, ignoring the Disposable it
 * receives.
 */
package app.startup2

import io.reactivex.disposables.Disposable

class SetFlagTrueLambda(
    private val viewModel: MainViewModel
) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        viewModel.loading.setValue(true)
    }
}
