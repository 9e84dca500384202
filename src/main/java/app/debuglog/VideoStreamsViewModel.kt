/*
 * Follows a video-stream capture feature and publishes its active users as LiveData. On each
 * captureActive emission, the first init chain switches to the feature's current provider and then
 * to that provider's active-user stream, writing every list to activeUsers. A STOPPED state calls
 * stopCapture, which stops the manager only while the feature is enabled. Both subscriptions are
 * held in disposables, and their errors go to SilentCrashHandler.
 */
package app.debuglog

import androidx.lifecycle.MutableLiveData
import app.feature.FeatureHelper
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.User2
import app.ui.base.BaseViewModel
import app.videostreams.presenter.RecordState
import app.videostreams.presenter.VideoStreamsActionProvider

class VideoStreamsViewModel : BaseViewModel() {

    val captureStates: FeatureHelper<VideoStreamsActionProvider> =
        FeatureHelper(VideoStreamsActionProvider::class.java)
    val activeUsers = MutableLiveData<List<User2>>()
    val captureActive = lq.b_2<Boolean>()

    init {
        AppLogger.verbose { "=> init" }

        // switchMap drops the previous user stream whenever captureActive or the feature emits
        // again.
        captureActive.switchMap { captureStates.observeFeature() }
            .switchMap { it.captureManager.observeActiveUsers() }
            .subscribe(::listActiveUsers) { ex -> SilentCrashHandler(ex) }
            .let { disposables.add(it) }
        // Only state changes reach onBindCapture; STARTED then feeds captureActive and restarts
        // the chain above.
        captureStates.observeFeature()
            .switchMap { it.captureManager.streamState }
            .distinctUntilChanged()
            .subscribe(::onBindCapture) { ex -> SilentCrashHandler(ex) }
            .let { disposables.add(it) }
    }

    private fun listActiveUsers(users: List<User2>) {
        AppLogger.verbose { "listActiveUsers $users" }
        // LiveData's value setter must run on the main thread.
        activeUsers.value = users
    }

    private fun onBindCapture(state: RecordState) {
        AppLogger.verbose { "onBindCapture $state" }
        when(state) {
            RecordState.STARTED -> captureActive.onNext(true)
            RecordState.STOPPED -> stopCapture()
            else -> Unit
        }

    }

    override fun onCleared() {
        super.onCleared()
        AppLogger.verbose { "<= onCleared" }
    }

    fun stopCapture() {
        captureStates.whenEnabled {
            it.captureManager.stop()
        }
    }


}
