/*
 * Builds a one-line diagnostic string of audio state each time it is invoked. It combines values
 * fixed at construction (the PTT, BT, input and output labels, the GSM flag, volume and its
 * maximum) with values read from AudioController and AudioManager at invoke time.
 */
package app.sound

import android.media.AudioManager
import android.os.Build

internal class AudioStateLog(
    private val ptt: String,
    private val bt: String,
    private val input: String,
    private val controller: AudioController,
    private val output: String,
    private val manager: AudioManager,
    private val gsm: Boolean,
    private val volume: Int,
    private val volumeMax: Int
) : Function0<String> {
    /**
     * Values read here, such as speaker state, audio mode and A2DP, can differ from the
     * constructor values. btA2DP prints null when controller.audioManager is null. isVC is true
     * only when getMicSource() returns 7.
     */
    override operator fun invoke() = (("audioState PTT=" + ptt + " BT=" + bt) + " Input=(" + input + ':' + controller.isRecording()) + ") Output=(" + output + ':' + controller.dualMicEnabled + ") Speaker=" + manager.isSpeakerphoneOn + " Earphone=" + controller.settings.earphoneMode() + " GSM=" + gsm + " Wired=" + controller.isReady + " AEC=" + controller.settings.isEchoCancelerEnabled() + " isVC=" + (controller.getMicSource() == 7) + " isVP=" + controller.videoCallFlag + " isVS=" + controller.videoSpeaker + " isF=" + controller.getExternalAppUseCase().isActive + " isFS=" + controller.isFullDuplex() + " isFM=" + (controller.isExternalAppAudioEnabled() && controller.getExternalAppUseCase().isActive) + " AMode=" + manager.mode + " Sounds=" + controller.currentStream + " Volume=" + volume + ',' + volumeMax + " Model=" + Build.MODEL + " btA2DP=" + controller.audioManager?.isBluetoothA2dpOn + " btHFree=" + controller.bluetoothScoActive
}
