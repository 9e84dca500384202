package app.emergency2

import app.log.AppLogger

class PttStateHandler(
    private val controller: EmergencyManager
) : (PttTimeoutTimer.StopReason) -> Unit {

    /**
     * Depends on StopReason declaration order; reordering the enum changes which reasons release
     * the audio.
     */
    override fun invoke(state: PttTimeoutTimer.StopReason) {
        AppLogger.verbose(PttTimeoutCompleteLog(state))
        // Only the first and third stop reasons release the audio
        val ordinal = state.ordinal
        if (ordinal == 0 || ordinal == 2) {
            controller.audioInteractor.releaseAudio()
        }
    }
}
