package app.connection2

import app.audio.mute.AudioMuteUseCase
import app.streaming.StreamingController

class ServiceComponentsFactory(
    private val serviceHolder: ServiceHub
) : () -> StreamingController {
    /**
     * stateListener.value and audioMuteUseCase.value are read on each call, when the controller is
     * built.
     */
    override fun invoke() = StreamingController(
        serviceHolder.VideoObserverRelay(),
        serviceHolder.getConnectionManager(),
        serviceHolder.getIoManager(),
        serviceHolder.getKernelManager(),
        serviceHolder,
        serviceHolder.stateListener.value,
        serviceHolder.audioMuteUseCase.value
    )
}
