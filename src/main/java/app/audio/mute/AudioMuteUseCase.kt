/*
 * Emits whether audio should be muted: true while a GSM call is established and either GSM-disable
 * preference is on. isMuted caches the last computed value for the synchronous isAudioMuted read,
 * so that read stays false until the stream has emitted.
 */
package app.audio.mute

import app.settings.AppPreferences
import app.telephony.CellSignalMonitor
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import koin.KoinComponent
import org.koin.core.component.inject
import usecase.ObservableUseCase

class AudioMuteUseCase(schedulerProvider: SchedulerProvider) :
    ObservableUseCase<Boolean, ObservableUseCase.Params>(schedulerProvider),
    KoinComponent {

    // When set, its state is used instead of the injected monitor
    private val audioController: CellSignalMonitor? = null

    private val settings: AppPreferences by inject()
    private val controller: CellSignalMonitor by inject()

    private var isMuted = false

    override fun buildUseCaseObservable(params: ObservableUseCase.Params): Observable<Boolean> {
        return if (audioController != null) {
            audioController.callEstablished
        } else {
            // startWith(Unit) lets the combiner run on the first call-state value, and the
            // preference streams only trigger a reread of both settings. With a call up, events
            // off and voice on, the result is true. distinctUntilChanged drops repeated results.
            Observable.combineLatest(
                controller.callEstablished,
                settings.observeChanges("use_audio_effect_gsm_disable_events")
                    .startWith(Unit),
                settings.observeChanges("use_audio_effect_gsm_disable_voice")
                    .startWith(Unit)
            ) { isGSMCallEstablished, _, _ ->
                isMuted = isGSMCallEstablished && (settings.isGsmDisableEvents() || settings.isGsmVoiceDisabled())
                return@combineLatest isMuted
            }.distinctUntilChanged()
        }
    }

    /** A GSM call is off-hook now. */
    fun isGsmCallActive(): Boolean = controller.isOffhook()

    val isAudioMuted: Boolean
        get() = (audioController?.isOffhook() ?: isMuted)
}
