package valraria

import app.contacts.selected
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import beacon.scan.ErrorPolicyAdapter
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.VideoQualityConfig
import app.events.LambdaAdapter
import app.contacts.UserManager
import app.sound.AudioControl
import features.remotevideo.RemoteVideoPlugin
import li.CameraInfo
import app.model.User2
import app.log.CrashLog
import connection2.ConnectionManager
import app.disposables.CompositeDisposable
import app.connection2.AppProvider
import app.connection2.IMediaConnection
import app.connection2.MessageType
import app.feature.FeatureHelper
import app.features2.FeatureManager

class CaptureViewModel : ViewModel() {
    var state = 0
    val disposables = CompositeDisposable()
    val userManager by lazy {
        AppProvider.getComponent(UserManager::class.java)
    }
    var user = User2()
    lateinit var mediaConnection: IMediaConnection
    /**
     * Re-parsed on every read from the currently selected user's "rmvqt" property, so it follows
     * selection changes.
     */
    val videoSettings: VideoQualityConfig
        get() {
            val call = userManager.selected
            return VideoQualityConfig.parse(call.getStringConfig("rmvqt"))
        }

    private val userIdLiveData = MutableLiveData<Long?>()
    val userIdLive = userIdLiveData
    var currentSession: CameraInfo.ConnectorListener? = null

    /**
     * Both the target userId and the sender session come from the selected user.
     */
    fun sendRecording(start: Boolean) {
        CrashLog.debug(TAG, "=>record $start")

        val alert = NorvivexProto.RemoteRecording.newBuilder()
        alert.type = NorvivexProto.RemoteRecording.Type.Video
        alert.userId = userManager.selected.id
        alert.start = start
        alert.sender = userManager.selected.sessionId

        connectionManager.sendMessage(MessageType.RemoteRecording, alert)
    }

    val connectionManager by lazy {
        AppProvider.getComponent(ConnectionManager::class.java)
    }

    val playbackManager by lazy {
        AppProvider.getComponent(AudioControl::class.java)!!
    }

    init {
        currentSession = AppProvider.app!!.get(FeatureManager::class.java)
            .getFeature(CameraInfo::class.java)
            ?.connectorListener

        // Assigned here so the lateinit field is set before any reader touches it.
        mediaConnection = connectionManager.getMediaConnection()
        CrashLog.debug("RVCVMCapture", "=>init")

        // Seeds the last-seen session id so the filter below ignores contact updates until the
        // selection changes.
        userIdLiveData.value = userManager.selected.sessionId.toLong()
        playbackManager.setPlayback(true, true)

        disposables.add(
            userManager.observeContacts()
                .filter(LambdaAdapter({ _: User2 ->
                    val data = userIdLiveData.value
                    val selectedLong = userManager.selected.sessionId.toLong()
                    // Passes when no id is stored or the selected session id differs; the
                    // subscriber then refetches the connection and stores the new id.
                    data == null || data != selectedLong
                }, 14))
                .subscribe(ErrorPolicyAdapter({ _: Any? ->
                    mediaConnection = connectionManager.getMediaConnection()
                    userIdLiveData.value = userManager.selected.sessionId.toLong()
                }, 15))
        )
    }

    override fun onCleared() {
        // A stop is sent unconditionally, whether or not recording was started.
        sendRecording(false)
        FeatureHelper(RemoteVideoPlugin::class.java).whenEnabled { plugin ->
            plugin.stopRemoteVideo(user)
        }

        playbackManager.stopAll()
        disposables.clear()

        CrashLog.debug(TAG, "<=onCleared")
    }

    companion object {
        private const val TAG = "RVCVMCapture"
    }
}
