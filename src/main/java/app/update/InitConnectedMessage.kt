/*
 * Builds the log line for the start of view model init, including the current isConnected result.
 */
package app.update

import unnamed.LogBuilder

class InitConnectedMessage(private val viewModel: VersionUpdateViewModel) : () -> Any? {
    override fun invoke() = LogBuilder.create("=>init connected=").append(viewModel.isConnected()).toString()
}
