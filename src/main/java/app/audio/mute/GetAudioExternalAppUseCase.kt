package app.audio.mute

import android.content.Context
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.os.Build
import app.connection2.StateListener
import app.contacts.ContactStore
import app.log.AppLogger
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import koin.KoinComponent
import org.koin.core.component.inject
import usecase.ObservableUseCase
import java.util.concurrent.CopyOnWriteArrayList

/** The external app audio detector under the name its handlers and its Koin definition use. */
typealias SessionService = GetAudioExternalAppUseCase

/**
 * Watches the device's active recordings: one whose audio session is not this app's own (an
 * AudioInput reports those) means another app holds the microphone, for instance a phone or VoIP
 * call. Emits whether PTT audio is muted for it: only with the user's "amfec" setting on, and never
 * during an emergency.
 */
class GetAudioExternalAppUseCase(private val context: Context, schedulerProvider: SchedulerProvider) :
    ObservableUseCase<Boolean, ObservableUseCase.NoParams>(schedulerProvider), KoinComponent, StateListener {

    private val contacts: ContactStore by inject()

    /** Audio session ids of this app's own recorders. */
    val ownSessionIds: MutableList<Int> = CopyOnWriteArrayList()
    val configsSubject: PublishSubject<List<AudioRecordingConfiguration>> = PublishSubject.create()
    val audioDetectedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** The last muted state computed by [MuteStateCombiner]. */
    @Volatile
    var isMute = false

    val isActive: Boolean
        get() = isMute

    fun audioManager(): AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Passes the recordings active now to the handlers, as a change would. */
    fun applyConfigChange() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configsSubject.onNext(audioManager().activeRecordingConfigurations)
        }
    }

    fun onAudioSessionOpened(sessionId: Int) {
        ownSessionIds.add(sessionId)
        applyConfigChange()
    }

    fun onAudioSessionClosed(sessionId: Int) {
        ownSessionIds.remove(sessionId)
        applyConfigChange()
    }

    /**
     * The video capture's stream state, as the capture reports it to its external source (the
     * app's one StateListener): its recorder may have started or stopped, so the recordings are
     * checked again.
     */
    override fun onStateChanged(state: Int) {
        AppLogger.verbose { "capture stream state=$state" }
        applyConfigChange()
    }

    /** A capture stream error code, logged. */
    override fun onError(errorCode: Int) {
        AppLogger.verbose { "capture stream error=$errorCode" }
    }

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<Boolean> {
        val configsHandler = RecordingConfigsHandler(this)
        val combiner = MuteStateCombiner(this)
        val user = contacts.observeContacts()
        val emergency = user.map { contacts.getAll().any { it.emergencyActive } }
        var callback: RecordingCallback? = null
        return Observable.combineLatest(emergency, audioDetectedSubject, user,
            Function3<Boolean, Boolean, app.model.User2, Boolean> { e, r, u -> combiner(e, r, u) })
            .distinctUntilChanged()
            .mergeWith(configsSubject.doOnNext { configsHandler(it) }.ignoreElements())
            .doOnSubscribe { disposable ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    AppLogger.verbose(RegisterLog)
                    callback = RecordingCallback(this).also { audioManager().registerAudioRecordingCallback(it, null) }
                }
                ConfigChangedHandler(this)(disposable)
            }
            .doFinally {
                callback?.let {
                    AppLogger.verbose(UnregisterLog)
                    audioManager().unregisterAudioRecordingCallback(it)
                }
            }
    }
}
