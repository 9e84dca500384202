package app.startup2

import io.reactivex.functions.Action

/**
 * Sets the view model's loading flag back to false.
 */
class FlagResetRunnable(
    val viewModel: ConnectionViewModel
) : Action {
    override fun run() {
        // Writes false whatever the flag held before.
        viewModel.loading.setValue(false)
    }
}
