/*
 * Holds the state of a full-duplex call screen: the participant lists, a per-second tick and the
 * push-to-talk state. The constructor subscribes to each use case and maps user lists through
 * userModelMapper into LiveData. It ends the call through the presenter whenever the
 * unavailable-user, GSM or rejected-call streams emit. Push-to-talk taps go into pttTaps, where
 * they are batched and filtered. PttTapHandler then applies the result to the audio control, the
 * microphone service and the presenter. Every subscription is added to disposables.
 */
package com.norvivex.flex.features.fdx_call.presentation.view

import androidx.lifecycle.MutableLiveData
import app.sound.AudioControl
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import base.defaultErrorHandler
import app.usecase.IdListUseCase
import app.usecase.ItemSearchUseCase
import app.usecase.ListFetchUseCase
import app.statusmessages.Injection
import app.feature.FeatureHelper
import app.audio.mute.AudioMuteUseCase
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.log.AppLogger
import app.users2.UserInfoMapper
import app.call2.CallUserModel
import app.call8.CallMessagesUseCase
import app.calrovel.actions.CalroVelPresenter
import app.ptt.CallServiceContract
import usecase.UseCase

class CalroVelViewModel(
    getCallUsers: ListFetchUseCase,
    getTalkingUsers: IdListUseCase,
    onUserIsNotAvailable: ItemSearchUseCase,
    notifyAboutRejectedCall: CallMessagesUseCase,
    useCaseCloseCallOnGsm: AudioMuteUseCase,
    userModelMapper: UserInfoMapper,
    val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Marker type for push-to-talk states; handlers match on the concrete class, and every
     * emission here is a fresh instance.
     */
    interface PttState
    class PttOnState : PttState
    class PttOffState : PttState

    val callController = Injection.scope!!.getInstance(AudioControl::class.java)

    /** What the call screen posts as it goes (the exit button posts CallExitEvent). */
    val events = Events()

    inner class Events {
        // A PublishSubject hands each event only to the subscribers present when it is posted;
        // nothing is replayed to later ones.
        val stream: PublishSubject<Any> = PublishSubject.create()
        fun post(event: Any) = stream.onNext(event)
    }

    /** The user leaves the call: it ends through the FDX feature. */
    fun stopCall() = presenterHolder.whenEnabled { it.presenter.closeCall() }

    /** The audio control under the name the speaker button's listener reads. */
    val audioControl: AudioControl? get() = callController

    val presenterHolder = FeatureHelper<CalroVelPresenter>(CalroVelPresenter::class.java)

    val micController = Injection.scope!!.getInstance(CallServiceContract::class.java)

    val callUsers = MutableLiveData<List<CallUserModel>>()
    val talkingUsers = MutableLiveData<List<CallUserModel>>()
    val userLabel = MutableLiveData<String>()

    /**
     * Counts seconds since construction: interval emits 0 after the first second, then 1, 2 and so
     * on.
     */
    val tickCounter = MutableLiveData<Int>()

    val pttTaps = PublishSubject.create<PttState>()
    /**
     * Written with postValue because PttTapHandler runs on the computation scheduler used by the
     * tap buffer.
     */
    val pttState = MutableLiveData<PttState>()

    init {
        AppLogger.verbose { "init" }

        onUserIsNotAvailable.execute(UseCase.None())
                .subscribe(
                        { presenterHolder.whenEnabled { feature -> feature.presenter.closeCall() } },
                        { ex -> defaultErrorHandler(ex) }
                )
                .also { disposables.add(it) }

        getCallUsers.execute(UseCase.None())
                .map { userModelMapper.toUserInfos(it) }
                .subscribe(
                        { callUsers.value = it },
                        { ex -> defaultErrorHandler(ex) }
                )
                .also { disposables.add(it) }

        getTalkingUsers.execute(UseCase.None())
                .map { userModelMapper.toUserInfos(it) }
                .subscribe(
                        { talkingUsers.value = it },
                        { ex -> defaultErrorHandler(ex) }
                )
                .also { disposables.add(it) }

        // interval runs on RxJava's computation scheduler by default, so the count is posted
        // rather than set.
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .subscribe(
                        { tickCounter.postValue(it.toInt()) },
                        { ex -> defaultErrorHandler(ex) }
                )
                .also { disposables.add(it) }

        useCaseCloseCallOnGsm.execute(UseCase.None())
                .subscribe(
                        { presenterHolder.whenEnabled { feature -> feature.presenter.closeCall() } },
                        { ex -> defaultErrorHandler(ex) }
                )
                .also { disposables.add(it) }

        notifyAboutRejectedCall.execute(UseCase.None())
                .subscribe(
                        { presenterHolder.whenEnabled { feature -> feature.presenter.closeCall() } },
                        { ex -> defaultErrorHandler(ex) }
                )
                .also { disposables.add(it) }

        // Taps are collected in 400 ms windows; only the last state of an accepted window is applied
        pttTaps.buffer(400, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                .filter(TalkingCountFilter(this))
                .map(LastItemMapper)
                .subscribe(
                        PttTapHandler(this),
                        { ex -> defaultErrorHandler(ex) }
                )
                .also { disposables.add(it) }

        callController.setHapticEnabled(true)
        AppLogger.verbose { "start ptt" }
        // This must come after the pttTaps subscription above, because a PublishSubject drops a
        // tap sent while it has no subscriber. This lone tap fills a one-item window, passes the
        // filter and turns the microphone on as the screen opens.
        pttTaps.onNext(PttOnState())
    }

    override fun onCleared() {
        AppLogger.verbose { "onCleared" }

        // Reverses the haptic setting made in init.
        callController?.setHapticEnabled(false)

        // Clears the paused and delayed flags that a PTT press may have left set.
        stopPtt()

        super.onCleared()
    }

    fun stopPtt() {
        AppLogger.verbose { "stopPtt" }

        // Undoes the setPaused(true) and setDelayed(true) made by PttTapHandler on a press; runs
        // on release and when the model is cleared.
        callController?.setPaused(false)
        callController?.setDelayed(false)
    }
}
