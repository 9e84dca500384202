package valraria

import androidx.lifecycle.ViewModel
import app.contacts.UserManager
import app.sound.AudioControl
import features.remotevideo.RemoteVideoPlugin
import app.model.User2
import app.log.CrashLog
import connection2.ConnectionManager
import app.disposables.CompositeDisposable
import app.connection2.AppProvider
import app.feature.FeatureHelper

class PlayerViewModel : ViewModel() {
    var state = 0
    private val userManager by lazy { AppProvider.getComponent(UserManager::class.java) }
    /**
     * onCleared requests with user.id, so unless this is replaced the request carries the default
     * User2's id.
     */
    var user = User2()

    val connectionManager = lazy { AppProvider.getComponent(ConnectionManager::class.java) }

    val playbackManager by lazy { AppProvider.getComponent(AudioControl::class.java) }

    val disposables = CompositeDisposable()

    init {
        CrashLog.debug(TAG, "=>init")
    }

    /** The remote user whose video plays: its name titles the player, its id names the video session. */
    class SessionInfo(val name: String, val sourceId: Int)

    val sessionInfo: SessionInfo get() = SessionInfo(user.name, user.id)

    /** Opens the player on this user's video from this camera (1 back, 2 front; state 0 is back). */
    fun initViewModel(userId: Int, cameraType: Int) {
        userManager.getContact(userId)?.let { user = it }
        state = cameraType - 1
    }

    /** The player is closed: what clearing the view model does. */
    fun cleanViewModel() = onCleared()

    /**
     * Remote video is turned off only when the plugin is enabled and has a session, keeping its
     * current camera type; playback stops and subscriptions clear regardless.
     */
    override fun onCleared() {
        FeatureHelper(RemoteVideoPlugin::class.java).whenEnabled { plugin ->
            val svc = plugin.session
            if (svc != null) {
                svc.requestRemoteVideo(user.id, svc.cameraType, false)
            }
        }

        playbackManager.stopAll()
        disposables.clear()

        CrashLog.debug(TAG, "<=onCleared")
    }

    companion object {
        private const val TAG = "RVCVMPlayer"
    }
}
