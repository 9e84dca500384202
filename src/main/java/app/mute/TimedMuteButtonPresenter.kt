package app.mute

import app.contacts.ContactStore
import app.model.isMuteButtonEnabled
import app.model.muteButtonDuration
import app.sound.AudioControl
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * The mute button ("tfmb"): a press mutes the received audio for the user's mute time ("tfmbi",
 * seconds), counting the seconds down; a second press, the end of the time or disable() unmutes.
 * Presses do nothing until MuteController enables it, or while the user lacks the button.
 */
class TimedMuteButtonPresenter(
    private val userManager: ContactStore,
    private val audio: AudioControl,
    private val schedulers: SchedulerProvider
) : MuteButtonPresenter {

    private val state = BehaviorSubject.createDefault(MuteState.INACTIVE)
    private val count = BehaviorSubject.createDefault(0)
    private var enabled = false
    private var timer: Disposable? = null
    private var generation = 0

    override val isMuted: Boolean
        get() = state.value == MuteState.ACTIVE

    override fun enable() {
        enabled = true
    }

    @Synchronized
    override fun disable() {
        enabled = false
        unmute()
    }

    @Synchronized
    override fun onUpdate() {
        if (isMuted) {
            unmute()
        } else if (enabled && userManager.getSelected().isMuteButtonEnabled) {
            mute()
        }
    }

    override fun getMuteCount(): Int = userManager.getSelected().muteButtonDuration

    override fun getStateFlow(): Observable<MuteState> = state.hide()

    override fun getCountFlow(): Observable<Int> = count.hide()

    private fun mute() {
        val seconds = getMuteCount()
        val gen = ++generation
        audio.setMuteFlag(true)
        state.onNext(MuteState.ACTIVE)
        count.onNext(seconds)
        timer = Observable.intervalRange(1, seconds.toLong(), 1, 1, TimeUnit.SECONDS, schedulers.computation)
            .subscribe({ onTick(gen, seconds - it.toInt()) }, { onTimerEnd(gen) }, { onTimerEnd(gen) })
    }

    @Synchronized
    private fun onTick(gen: Int, remaining: Int) {
        if (gen == generation) count.onNext(remaining)
    }

    @Synchronized
    private fun onTimerEnd(gen: Int) {
        if (gen == generation) unmute()
    }

    private fun unmute() {
        timer?.dispose()
        timer = null
        generation++
        if (isMuted) {
            audio.setMuteFlag(false)
            state.onNext(MuteState.INACTIVE)
        }
        count.onNext(0)
    }
}
