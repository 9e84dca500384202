/*
 * Publishes the current user's covert flag as LiveData. In init it subscribes to the user stream
 * and skips emissions whose covert flag matches the previous one. It logs and posts each change,
 * and adds the subscription to the base class disposables so it ends with the view model.
 */
package app.ptt5

import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import app.users.UserSource
import app.log.AppLogger
import app.log.CrashSilentHandler
import model.CurrentUser

internal class CovertModeViewModel constructor(userInteractor: UserSource) : BaseViewModel() {

    private val covertModeData = MutableLiveData<Boolean>()
    val covertMode = covertModeData

    init {
        AppLogger.verbose { "init" }

        userInteractor.observeUserChannels()
            .distinctUntilChanged { prev: CurrentUser, current: CurrentUser ->
                prev.covertActive == current.covertActive
            }
            .subscribe({ user ->
                AppLogger.verbose(CovertStateLogMessage(user))

                // Setting value directly rather than posting it means the user stream must emit on
                // the main thread.
                covertModeData.value = user.covertActive
            }, { e ->
                CrashSilentHandler(e)
            })
            .also { disposables.add(it) }
    }
}
