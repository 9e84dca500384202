/*
 * When invoked, registers the view model's key receiver with the context captured at construction.
 */
package app.status

import android.content.Context

internal class ContextAction(val viewModel: StatusViewModel, private val context: Context) : () -> Unit {
    override fun invoke() {
        this.viewModel.keyReceiver.register(this.context)
    }
}
