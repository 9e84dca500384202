/*
 * Decides when buffered license-error audio is played, using four streams shared with the listener
 * and function classes. setPendingAudio stores the audio and sets activeSubject to false. When
 * licenseValidSubject later changes to true while activeSubject and playingSubject are both false,
 * AudioRequestFunction plays the buffer. A lost connection or a call to requestPlayback sets
 * activeSubject back to true, which blocks that playback, and requestPlayback also stops audio
 * that is already playing.
 */
package license

import app.adapters.CallbackAdapter2
import app.adapters.Function1Adapter2
import app.adapters.Function1TestAdapter
import app.adapters.FunctionAdapter2
import app.adapters.KindedCallback
import app.adapters2.TaggedFunctionWrapper
import app.audio.AudioInput2
import app.events.ObjectFunctionAdapter
import app.sound.AudioControl

class LicenseCheckInteractor(val licenseApi: AudioControl) : LicenseGate {
    /**
     * False means audio is pending and may be played, and true blocks playback.
     */
    val activeSubject = lq.a_2.c(true)

    var audioBuffer: AudioInput2 = AudioPlaybackData()

    val licenseValidSubject = lq.a_2.c(false)

    val licenseEventSubject = lq.b_2<Boolean>()

    val playingSubject = lq.a_2.c(false)

    val disposables = pp.a_2()

    val connectionSwitchListener = ConnectionSwitchListener(this)

    val connectionStateListener = ConnectionStateListener(this)

    init {
        // Duplicates are dropped before the idle check, so audio stored while the owner is already
        // not busy plays only after the value goes to false and back to true.
        val licenseChanges = licenseValidSubject
            .distinctUntilChanged()
            .filter(Function1TestAdapter(IdleCheckFunction(this), 9))

        val disposable = licenseChanges
            .filter(FunctionAdapter2(BooleanIdentityFunction, 11))
            .observeOn(op.a_2.a())
            .subscribe(
                KindedCallback(AudioRequestFunction(this), 13),
                CallbackAdapter2(ConnectionErrorHandler, 11)
            )
        uo.a_2.a(disposables, disposable)

        val licenseEventChanges = licenseEventSubject
            .distinctUntilChanged()
            .filter(TaggedFunctionWrapper(TrueFilterFunction, 8))

        val disposable2 = licenseEventChanges
            .subscribe(
                Function1Adapter2(PlaybackStartFunction(this), 11),
                ObjectFunctionAdapter(SubscriptionErrorHandler, 11)
            )
        uo.a_2.a(disposables, disposable2)
    }

    override fun setPendingAudio(audio: AudioInput2) {
        activeSubject.onNext(false)
        audioBuffer = audio
    }

    override fun requestPlayback() {
        activeSubject.onNext(true)
        if (playingSubject.d()!!) {
            licenseApi.clearQueue()
            playingSubject.onNext(false)
        }
    }
}
