/*
 * On each mute update, rewrites every conference user with the current isMuted flag as its
 * _muteVideo value.
 */
package app.call.ui

import app.log.AppLogger
import app.mute.MuteUpdate

class MuteStateRefresher(
    val viewModel: CallViewModel
) : (MuteUpdate) -> Unit {
    override fun invoke(update: MuteUpdate) {
        AppLogger.verbose(MuteStateLog(viewModel))
        val users = viewModel.conferenceUsers
            .value
            ?.map {
                it.copy(
                    _muteVideo = viewModel.muteButtonInteractor
                        .isMuted
                )
            }
        // This assigns value directly, so it must run on the main thread, which CallViewModel's
        // observeOn provides.
        viewModel.conferenceUsers.value = users
    }
}
