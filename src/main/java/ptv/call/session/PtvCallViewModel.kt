package ptv.call.session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.call9.PtvCallFeature
import app.callstate.CallState
import app.disposables.CompositeDisposable
import app.feature.FeatureHelper
import app.feature.FeatureHelperContract
import app.ui.base.SchedulerProvider
import app.model.User2

/**
 * The push-to-video screen's view of its call: the members, and each change of a member's PTT,
 * camera and microphone as the call's listener keeps them (CallManager2's member states).
 */
class PtvCallViewModel(
    schedulerProvider: SchedulerProvider? = null,
    featureHelper: FeatureHelperContract<*>? = null
) : ViewModel() {
    val users = MutableLiveData<List<User2>>()
    val userMicState = MutableLiveData<Pair<User2, Boolean>>()
    val pttStates = MutableLiveData<Pair<User2, Boolean>>()
    val cameraStates = MutableLiveData<Pair<User2, Boolean>>()
    val micStates: LiveData<Pair<User2, Boolean>> get() = userMicState

    private val disposables = CompositeDisposable()
    private val lastStates = HashMap<Int, CallState>()

    init {
        // The helper Koin hands in looks the feature up by its PtvCallSource interface.
        @Suppress("UNCHECKED_CAST")
        val helper = featureHelper as? FeatureHelperContract<PtvCallFeature> ?: FeatureHelper(PtvCallFeature::class.java)
        helper.whenEnabled { feature ->
            val call = feature.call
            disposables.c(call.getUsers().subscribe(UsersForwarder(this), ErrorLogger))
            disposables.c(call.listener.observeCallMembers().subscribe({ onMembers(it) }, ErrorLogger))
        }
    }

    /** Only what changed is posted; a member seen for the first time posts each flag that is on, and its camera either way. */
    private fun onMembers(states: List<CallState>) {
        for (state in states) {
            val last = lastStates.put(state.user.id, state)
            if (state.speaking != (last?.speaking ?: false)) pttStates.postValue(Pair(state.user, state.speaking))
            if (last == null || state.video != last.video) cameraStates.postValue(Pair(state.user, state.video))
            if (state.muted != (last?.muted ?: false)) CallStateForwarder(this)(Pair(state.user, !state.muted))
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
