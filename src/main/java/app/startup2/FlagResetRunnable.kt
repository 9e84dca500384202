package app.startup2

import qp.a_2

/**
 * Sets the view model's loading flag back to false.
 */
class FlagResetRunnable(
    val viewModel: ConnectionViewModel
) : a_2 {
    override fun run() {
        // Writes false whatever the flag held before.
        viewModel.loading.setValue(false)
    }
}
