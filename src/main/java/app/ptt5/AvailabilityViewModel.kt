/*
 * Publishes whether the current user is active as LiveData. On creation it subscribes to the user
 * channel stream and passes on only emissions whose isActive differs from the previous one. The
 * subscription is handed to addDisposable, and errors go to CrashSilentHandler.
 */
package app.ptt5

import androidx.lifecycle.MutableLiveData
import app.log.AppLogger
import app.log.CrashSilentHandler
import app.ui.base.BaseViewModel
import app.users.UserSource

class AvailabilityViewModel(userInteractor: UserSource) : BaseViewModel() {

    private val availabilityLive = MutableLiveData<Boolean?>()
    val availability: MutableLiveData<Boolean?> = availabilityLive

    init {
        AppLogger.verbose { "init" }
        userInteractor
            .observeUserChannels()
            .distinctUntilChanged { prev, current -> prev.isActive == current.isActive }
            .subscribe({ userState ->
                AppLogger.verbose { userState.toString() }
                // postValue may be called from any thread. availability stays null until the first
                // emission.
                availabilityLive.postValue(userState.isActive)
            }, { CrashSilentHandler(it) })
            .let { addDisposable(it) }
    }

}
