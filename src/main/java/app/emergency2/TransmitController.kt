package app.emergency2

import app.disposables.CompositeDisposable

/**
 * Contract for controlling audio transmission during emergency scenarios.
 */
interface TransmitController {
    /**
     * Holds scheduled subscriptions, such as the 60-second audio pause timer.
     */
    fun getDisposables(): CompositeDisposable
    fun startTransmit()
    fun stopAudio()
    fun stopTransmit()
    fun releaseAudio()
    fun setAudioEnabled(enabled: Boolean)
    fun startPttWithTimeout(skipTimeout: Boolean)
}
