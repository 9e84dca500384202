/*
 * Starts a broadcast call to the given users and exposes its progress to the screen as LiveData:
 * the status message resource, whether the call is running, the listener list and a cancel flag.
 * Both streams are rebuilt through switchMap each time the feature provider emits, and their
 * subscriptions are handed to the base model's disposables. onPtt forwards push-to-talk only while
 * callStarted is true, and onCleared must undo the observer registration made in init.
 */
package app.broadcast

import androidx.lifecycle.MutableLiveData
import app.feature.FeatureHelper
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.User2
import app.connection2.AppProvider
import app.ptt.CallServiceContract
import app.signaling.logs.CallEventListener
import app.ui.base.BaseViewModel
import com.norvivex.flex.ctech.R

internal class BroadcastCallViewModel(
    val userIds: List<Int>?,
    val featureProvider: FeatureHelper<CallEventListener>,
    private val pttManager: CallServiceContract
) : BaseViewModel() {

    val statusMessageId = MutableLiveData<Int>()
    val callStarted = MutableLiveData<Boolean>()
    val listeners = MutableLiveData<List<Pair<User2, Boolean>>>()
    val callCanceled = MutableLiveData<Boolean>()

    private val broadcastStateHelper = StateListener(
        this
    )

    init {
        AppLogger.verbose { "init: callToUserIds=$userIds" }
        // Null or empty ids end the model at once: the error message is set and onCleared runs,
        // even though no observer was registered yet.
        if (userIds.isNullOrEmpty()) {
            statusMessageId.value = R.string.broadcast_call_start_no_users_error
            onCleared()
        } else {
            featureProvider.observeFeature()
                .switchMap { it.broadcast().startSelfBroadcast(userIds) }
                .subscribe({ result ->
                    AppLogger.verbose { "onBroadcastStarted: success: $result, _callStarted.value=${callStarted.value}" }

                    // Read before it is overwritten, so a false result can tell a call that ran
                    // and then ended (canceled) from one that never started (channel error).
                    val wasStarted = callStarted.value == true
                    callStarted.value = result
                    if (result == false) {
                        statusMessageId.value =
                            if (wasStarted) {
                                R.string.broadcast_call_canceled
                            } else {
                                R.string.broadcast_call_channel_error
                            }
                        onCleared()
                    }
                }, {
                    statusMessageId.value = R.string.broadcast_call_channel_error
                    SilentCrashHandler(it)
                })
                .also(::addDisposable)

            featureProvider.observeFeature()
                .switchMap { SubscribedListenersMapper(it) }
                .subscribe({ listeners.value = it }, ::SilentCrashHandler)
                .also(::addDisposable)

            AppProvider.registerObserver(broadcastStateHelper)
        }
    }

    fun onPtt(pressed: Boolean) {
        AppLogger.verbose { "onPtt: pressed: $pressed" }
        if (callStarted.value == true) {
            pttManager.setPtt(pressed, 0)
        }
    }

    public override fun onCleared() {
        AppProvider.unregisterObserver(broadcastStateHelper)
        super.onCleared()
    }
}
