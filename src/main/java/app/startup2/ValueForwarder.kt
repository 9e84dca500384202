/*
 * Passes each progress value straight into the view model's statusIcon.
 */
package app.startup2

import app.download.ProgressListener

class ValueForwarder(private val viewModel: ConnectionViewModel) : ProgressListener {
    override fun onProgress(newValue: Int) {
        viewModel.statusIcon.value = newValue
    }
}
