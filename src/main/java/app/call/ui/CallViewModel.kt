/*
 * Holds the call screen's state: the conference participants, whether the local user may speak,
 * and a volume value. Inside callFeature.whenEnabled, the init block subscribes to mute-state
 * updates, call updates and listener snapshots. Each stream is observed on the main thread and
 * registered with addDisposable. onUserInteraction restarts a one-shot timer that sets canSpeak to
 * false after seven seconds while anyone is talking. onCleared disposes that timer itself, because
 * the timer is not registered through addDisposable.
 */
package app.call.ui

import androidx.lifecycle.MutableLiveData
import app.feature.FeatureHelperContract
import app.log.AppLogger
import app.log.SilentCrashHandler
import conference.CallState
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CallViewModel(
    isInitiator: Boolean,
    private val callFeature: FeatureHelperContract<out app.feature.MenuHost>,
    private val userManager: app.contacts.ContactStore,
    private val pttManager: app.ptt.CallServiceContract,
    private val norvivexAudioManager: app.sound.AudioControl,
    private val norvivexVideoManager: app.streaming.VideoCapture,
    private val schedulerProvider: app.ui.base.SchedulerProvider,
    val muteButtonInteractor: app.mute.MuteButtonPresenter
) : app.ui.base.BaseViewModel() {

    /**
     * The list is replaced as a whole on each update; MuteStateRefresher copies every entry to set
     * its video mute flag.
     */
    val conferenceUsers = MutableLiveData<List<CallState>>()

    /**
     * Starts as true; the timer in onUserInteraction changes it with postValue from the
     * computation scheduler.
     */
    val canSpeak = MutableLiveData<kotlin.Boolean>(true)
    private var talkTimer: Disposable? = null

    init {
        AppLogger.verbose { "init isInitiator=$isInitiator" }
        // Here `it` is the enabled feature's host, which asDorreTixApi casts to CallStateHolder
        // for the call subscriptions.
        callFeature.whenEnabled {
            muteButtonInteractor.getStateFlow()
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    MuteStateRefresher(this),
                    ErrorLogger
                )
                .also(::addDisposable)

            asDorreTixApi(it).callManager.observeCalls()
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    ConferenceUpdateHandler(this),
                    ErrorLogger
                )
                .also(::addDisposable)

            // distinctUntilChanged drops any snapshot equal to the previous one, so the handler
            // runs only when the snapshot changes.
            asDorreTixApi(it).callManager
                .listenerHolder.getListener()
                .snapshot()
                .distinctUntilChanged()
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    BeaconMapController2(this),
                    MessageAdapter.log
                )
                .also(::addDisposable)
        }
    }

    /**
     * This is an unchecked cast: it throws ClassCastException if the host is not a
     * CallStateHolder.
     */
    private fun asDorreTixApi(sipService: app.feature.MenuHost): app.dorretix.CallStateHolder {
        return sipService as app.dorretix.CallStateHolder
    }

    /**
     * True only when the self user is talking in the current list and the PTT state is active in
     * mode 1. A null list or null state yields false.
     */
    private fun isSelfPttActive(): Boolean {
        return conferenceUsers.value
            ?.any { it.user.isSelf && it.isTalking } == true
            &&
            pttManager
                .currentState()
                ?.isActive == true
            &&
            pttManager
                .currentState()
                ?.mode == 1
    }

    override fun onCleared() {
        AppLogger.verbose { "onCleared" }
        talkTimer?.dispose()
        super.onCleared()
    }

    fun onCaptureConfigChanges() {
        AppLogger.verbose { "onCaptureConfigChanges selfPtt=${isSelfPttActive()}" }
        norvivexVideoManager.setConfig(
            norvivexVideoManager.config
        )
    }

    fun onUserInteraction() {
        val usersAreTalking = conferenceUsers.value?.any { it.isTalking } == true
        AppLogger.verbose { "onUserInteraction usersAreTalking=$usersAreTalking" }

        // Disposing first means repeated interactions restart the seven-second window instead of
        // stacking timers.
        talkTimer?.dispose()

        if (usersAreTalking) {
            // Speaking stays allowed for 7 seconds after the interaction, then it is blocked
            talkTimer =
                Observable.timer(7L, TimeUnit.SECONDS, schedulerProvider.computation2())
                    .doOnSubscribe {
                        AppLogger.info(MessageListFragment.log)
                        // doOnSubscribe turns speaking back on when the timer starts, so each
                        // interaction while someone is talking grants a fresh window.
                        canSpeak.postValue(true)
                    }
                    .subscribe(
                        {
                            AppLogger.info(CaptureConfigs.log)
                            canSpeak.postValue(false)
                        },
                        { SilentCrashHandler(it) }
                    )
        } else {
            // With nobody talking, speaking is allowed at once, and the previous timer is already
            // disposed.
            canSpeak.postValue(true)
        }
    }

    var volume = 1f

    /** The video capture the call screen's camera buttons configure. */
    val videoManager get() = norvivexVideoManager

    /** The audio the call screen's status shows as muted. */
    val audioManager get() = norvivexAudioManager
}
