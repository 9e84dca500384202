/*
 * Logs the given flag through a SortedLogger, then writes that flag into the view model's isEmpty
 * LiveData value.
 */
package app.listing

import app.log.AppLogger

internal class AllowMessageToggleLambda(
    private val viewModel: ReceiversViewModel,
) : Function1<Boolean, Unit> {

    override fun invoke(messagingEnabled: Boolean) {
        AppLogger.verbose(SortedLogger(messagingEnabled))
        viewModel.isEmpty.value = messagingEnabled
    }
}
