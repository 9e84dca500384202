/*
 * Builds, only when invoked, a log line with the current mute flag.
 */
package app.call.ui

class MuteStateLog(
    val viewModel: CallViewModel
) : () -> String {
    override fun invoke(): String =
        "init mute=${viewModel.muteButtonInteractor.isMuted}"
}
