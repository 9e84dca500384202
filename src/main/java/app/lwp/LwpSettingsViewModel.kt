/*
 * Keeps the latest user properties and status pair for the settings screen in LiveData. Observers
 * receive the newest value again after the view is recreated.
 */
package app.lwp

import androidx.lifecycle.MutableLiveData
import app.log.AppLogger
import app.ui.base.BaseViewModel
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties

class LwpSettingsViewModel : BaseViewModel() {

    internal val settingsLiveData = MutableLiveData<Pair<LwpUserProperties, Int>>()

    init {
        AppLogger.verbose { "init" }
    }

    fun updateSettings(lwpUserProperties: LwpUserProperties, engineStatus: Int) {
        AppLogger.verbose { "updateSettings" }
        // setValue must run on the main thread, and each call replaces the previous pair.
        settingsLiveData.setValue(lwpUserProperties to engineStatus)
    }

    override fun onCleared() {
        super.onCleared()
        AppLogger.verbose { "onCleared" }
    }
}
