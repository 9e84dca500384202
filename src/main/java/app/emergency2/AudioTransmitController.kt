/*
 * Drives the audio and push-to-talk side of an emergency by turning each TransmitController call
 * into a fixed sequence of calls on AudioControl and CallServiceContract, logging a fixed message
 * first in every method except setAudioEnabled and getDisposables. startPttWithTimeout raises the
 * emergency-transmit flag and, unless told to skip, holds and delays audio, starts monitoring and
 * schedules a pause 60 seconds later. stopAudio and releaseAudio undo this: they clear the delayed
 * state, pause, drop the emergency-transmit flag and call requestPtt(false, -1). The only state is
 * the composite holding the pending pause timers.
 */
package app.emergency2

import app.feature.FunctionConsumer
import app.log.AppLogger
import app.ptt.CallServiceContract
import app.rx.ext.DisposableExt
import app.sound.AudioControl
import java.util.concurrent.TimeUnit
import mp.Observable
import app.disposables.CompositeDisposable

/**
 * Controller for managing emergency audio transmission state.
 */
class AudioTransmitController(
    private val audioManager: AudioControl,
    private val pttManager: CallServiceContract
) : TransmitController {

    /**
     * Collects the 60-second pause subscriptions and is handed out unchanged by getDisposables;
     * nothing in this class clears it, so the owner decides when the timers are disposed.
     */
    private val disposables = CompositeDisposable()

    override fun startTransmit() {
        AppLogger.verbose(StartCounterSoundLog)
        audioManager.release()
        audioManager.setNoise(true)
    }

    /**
     * Same sequence as releaseAudio, except that it also turns hold off first.
     */
    override fun stopAudio() {
        AppLogger.verbose(StopTransmitSoundLog)
        audioManager.setHold(false)
        audioManager.setDelayed(false)
        audioManager.pause()
        pttManager.setEmergencyTransmit(false)
        pttManager.requestPtt(false, -1)
    }

    override fun stopTransmit() {
        AppLogger.verbose(StopCounterSoundLog)
        audioManager.setNoise(false)
        audioManager.pause()
    }

    override fun releaseAudio() {
        AppLogger.verbose(StopTransmitAudioLog)
        audioManager.setDelayed(false)
        audioManager.pause()
        pttManager.setEmergencyTransmit(false)
        pttManager.requestPtt(false, -1)
    }

    override fun setAudioEnabled(enabled: Boolean) {
        audioManager.setHold(enabled)
    }

    override fun startPttWithTimeout(skipTimeout: Boolean) {
        AppLogger.verbose(StartTransmitSoundLog)
        // PTT is requested off with -1 before the emergency flag is raised, the same call that
        // both stop paths end with.
        pttManager.requestPtt(false, -1)
        pttManager.setEmergencyTransmit(true)
        if (!skipTimeout) {
            audioManager.setHold(true)
            audioManager.setDelayed(true)
            audioManager.startMonitor()
            // Each call without skipTimeout adds another timer, so an earlier timer still fires
            // its pause if this method runs twice within 60 seconds.
            DisposableExt.addDisposable(
                disposables, Observable.timer(60000, TimeUnit.MILLISECONDS)
                    .subscribe(
                        FunctionConsumer(
                            {
                                audioManager.pause()
                            },
                            4
                        )
                    )
            )
        }
    }

    override fun getDisposables(): CompositeDisposable = disposables

    object StartTransmitSoundLog : () -> String {
        override fun invoke(): String = "playSoundAndStartTransmitAudio"
    }

    object StopTransmitSoundLog : () -> String {
        override fun invoke(): String = "playSoundAndStopTransmitAudio"
    }

    object StartCounterSoundLog : () -> String {
        override fun invoke(): String = "startCounterSound"
    }

    object StopCounterSoundLog : () -> String {
        override fun invoke(): String = "stopCounterSound"
    }

    object StopTransmitAudioLog : () -> String {
        override fun invoke(): String = "stopTransmitAudio"
    }
}
