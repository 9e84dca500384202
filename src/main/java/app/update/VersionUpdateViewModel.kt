/*
 * Holds the update screen state in two LiveData fields that subscriptions to the interactor's
 * update status and version info streams keep filled. Construction subscribes, starts the
 * interactor and then, only while the app is not ready, either forces a download of the given
 * version or triggers a version check; when the app is ready, neither happens. All subscriptions
 * share one container, which onCleared disposes before disposing the interactor itself.
 */
package app.update

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.events.PatternConsumerAdapter
import app.feature.FunctionConsumer
import app.log.AppLogger
import app.util.Resource
import app.util.ResourceStatus
import app.connection2.AppProvider
import kotlin.Pair

class VersionUpdateViewModel(application: Application, forceDownloadByVersionName: Pair<Boolean, String>, val versionUpdateInteractor: VersionUpdateInteractor) : AndroidViewModel(application) {
    /**
     * Collects the stream subscriptions so that onCleared can cancel them together.
     */
    private val disposables = pp.a_2()
    val updateStatus = MutableLiveData<Resource<Pair<Boolean, String>>>()
    val versionInfo = MutableLiveData<Resource<Pair<String, String>>>()
    val loading = versionInfo.value?.status == ResourceStatus.LoadingStatus

    /** The update button: downloads the version the check found, as after the permission screen. */
    val updateEvent = UpdateEvent { versionUpdateInteractor.downloadUpdate() }

    init {
        AppLogger.verbose(InitConnectedMessage(this))
        // Subscribing before start() lets values emitted once the interactor starts reach the
        // LiveData fields.
        disposables.c(versionUpdateInteractor.updateStatusObservable().subscribe(PatternConsumerAdapter(ValueChangedObserver(this), 13)))
        disposables.c(versionUpdateInteractor.versionInfoObservable().subscribe(FunctionConsumer(LoadingStatusObserver(this), 18)))
        versionUpdateInteractor.start()
        if (!isConnected()) {
            val (force, versionName) = forceDownloadByVersionName
            AppLogger.verbose(InitForceDownloadMessage(force, versionName))
            if (force) {
                // postValue delivers asynchronously on the main thread, so observers see (true,
                // versionName) after init returns, not at once.
                updateStatus.postValue(Resource(ResourceStatus.SuccessStatus, 100, Pair(true, versionName)))
                versionUpdateInteractor.download(versionName)
            }
            else {
                versionUpdateInteractor.checkVersion()
            }
        }
        AppLogger.verbose(InitEndName)
    }

    override fun onCleared() {
        disposables.dispose()
        versionUpdateInteractor.dispose()
    }

    /**
     * Throws NullPointerException when AppProvider.app has not been set.
     */
    fun isConnected() = AppProvider.app!!.ready

}
