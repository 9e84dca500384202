package app.startup2

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.channel.PlaylistView
import app.connection2.ServiceLocator
import app.emergency11.EmergencyController
import app.event.OneShotEvent
import app.feature.FeatureHelper
import app.settings.AppPreferences
import app.ui.base.SchedulerProvider
import app.update.PermissionChecker
import app.update.VersionManager
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ErrorText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.context.GlobalContext

/**
 * The login screen's model: checks the version, starts the service that connects, follows the
 * connection state and tells the screen what to show (state, errors, request codes to run).
 * The five flags come from the launch intent: MAIN action, first start, skip update, connect by QR
 * code, connect without input (restricted devices).
 */
class ConnectionViewModel(
    application: Application,
    private val actionMain: Boolean,
    private val firstStart: Boolean,
    private val skipUpdateIfInstalled: Boolean,
    private val forceConnectByQrCode: Boolean,
    private val autoConnect: Boolean,
    private val serviceLocator: ServiceLocator,
    private val preferences: AppPreferences,
    private val schedulerProvider: SchedulerProvider,
    private val contactRepository: ContactRepository,
    private val connectionManager: ConnectionManager,
    private val channelManager: PlaylistView,
    private val userConfigFileUseCase: UserConfigFileUseCase,
    private val emergency: FeatureHelper<EmergencyController>,
    private val permissionChecker: PermissionChecker,
) : AndroidViewModel(application) {

    val settings = LoginSettings(preferences, firstStart) {
        connectionManager.getConnectionState().state == ConnectionInfo.ConnectionState.Synchronised
    }

    /** The stored phrase hash while the phrase itself is not kept (HashUserPhraseLog). */
    val notSavedHashUserPhrase: String
        get() = if (preferences.isUserPhraseSaved()) "" else preferences.getStoredUserPhrase()

    val screenModel = MutableLiveData<ConnectionState?>()
    val errorMessageRes = MutableLiveData<Int?>()
    val errorCode = MutableLiveData<Int>()
    val serverName = MutableLiveData<String>()
    val serverUser = MutableLiveData<String>()
    val permissionFlags = MutableLiveData<List<ConsentOption>?>()
    val loading = MutableLiveData(false)
    val statusIcon = MutableLiveData<Int>()
    val loginRequiredEvent = MutableLiveData<OneShotEvent<Unit>>()
    val logoutEvent = MutableLiveData<OneShotEvent<Unit>>()
    val errorEvent = MutableLiveData<OneShotEvent<Int>>()
    val userPhraseRequest = MutableLiveData<Unit?>()

    private val disposables = CompositeDisposable()

    init {
        disposables.add(
            connectionManager.observeConnectionInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ routeByState(it) }, { loading.value = false })
        )
        permissionFlags.value = listOfNotNull(
            ConsentOption.ALLOW_LOG_COLLECTING_AND_CRASHLYTICS.takeIf { firstStart && preferences.isLogAskAllowed() },
            ConsentOption.ALLOW_SAVE_PASSWORD.takeIf { preferences.isUserPhraseSaveAsk() },
        )
        // Restricted devices, and a launcher start with a kept phrase, log in at once: the
        // permission screen runs first (request 9), then the login.
        if (autoConnect || (actionMain && !firstStart && settings.isAutoLogin())) {
            errorEvent.value = OneShotEvent(9)
        }
    }

    /** Checks for a newer version, then reports request 6 (connect) unless an update is due. */
    fun connectToServer(connecting: Boolean) {
        errorMessageRes.value = null
        if (skipUpdateIfInstalled) {
            onCheckVersionUpdateResultOk(6)
            return
        }
        loading.value = true
        val versionManager = GlobalContext.get().get<VersionManager>(VersionManager::class)
        val onResult = VersionCheckResultHandler(this, connecting || forceConnectByQrCode)
        val onError = ErrorStateHandler(this)
        disposables.add(
            versionManager.getLastVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onResult(it) }, { onError(it) })
        )
    }

    fun onCheckVersionUpdateResultOk(requestCode: Int) {
        errorCode.value = requestCode
    }

    /** A newer version exists: a forced connect goes on, otherwise the login waits for the update. */
    fun forceUpdate(forceConnect: Boolean, version: String) {
        if (forceConnect) {
            onCheckVersionUpdateResultOk(6)
        } else {
            loading.value = false
            errorMessageRes.value = R.string.login_update_required
        }
    }

    /** Starts the service, whose start sequence connects with the stored settings. */
    fun connectServer() {
        loading.value = true
        errorMessageRes.value = null
        emergency.whenEnabled(ResetSessionAction)
        val context = getApplication<Application>()
        context.startService(Intent(context, NorvivexService::class.java))
    }

    fun routeByState(info: ConnectionInfo) {
        screenModel.value = when (info.state) {
            ConnectionInfo.ConnectionState.Synchronised -> ConnectionState.LOGGED_IN
            ConnectionInfo.ConnectionState.Connected -> ConnectionState.CONNECTED
            ConnectionInfo.ConnectionState.Connecting -> ConnectionState.CONNECTING
            ConnectionInfo.ConnectionState.ConnectionLost -> ConnectionState.CONNECTION_LOST
            ConnectionInfo.ConnectionState.WaitingReconnect -> ConnectionState.RECONNECT
            ConnectionInfo.ConnectionState.Dissconnected -> ConnectionState.DISCONNECTED
            ConnectionInfo.ConnectionState.Logout -> ConnectionState.NOT_LOGGED_IN
        }
        when (info.state) {
            ConnectionInfo.ConnectionState.Synchronised -> loading.value = false
            ConnectionInfo.ConnectionState.Dissconnected, ConnectionInfo.ConnectionState.Logout -> {
                loading.value = false
                // Reason 1 is a plain stop; any other ends the attempt with an error.
                if (info.getReason() != 1) {
                    errorMessageRes.value = ErrorText.resourceId(info.getReason())
                }
            }
            else -> Unit
        }
    }

    /** Ends the session (if the service runs) and stops the progress. */
    fun logout() {
        loading.value = false
        val context = getApplication<Application>()
        if (connectionManager.getConnectionState().state != ConnectionInfo.ConnectionState.Logout) {
            NorvivexService.LAUNCHER.start(context, NorvivexService.ACTION_LOGOUT)
        }
    }

    /**
     * Takes credentials scanned from a QR code or read from a provisioning file:
     * `server:port:username:userphrase[:...]`. Returns false for a string in another form.
     */
    fun acceptCredentials(config: String?, resetSettings: Boolean): Boolean {
        val fields = config?.removePrefix(":")?.split(':') ?: return false
        val port = fields.getOrNull(1)?.toIntOrNull()
        if (fields.size < 4 || fields[0].isBlank() || port == null || fields[2].isBlank()) {
            return false
        }
        if (resetSettings) {
            preferences.resetUserPhrases()
        }
        preferences.setServer(fields[0])
        preferences.setPort(port)
        settings.setUsername(fields[2])
        settings.setPassword(fields[3])
        serverName.value = fields[2]
        loginRequiredEvent.value = OneShotEvent(Unit)
        return true
    }

    fun launchApp() {
        screenModel.value = ConnectionState.LOGGED_IN
    }

    fun navigate(requestCode: Int) {
        errorCode.value = requestCode
    }

    fun onBackPressed() {
        disposables.clear()
        loading.value = false
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

/** The login model under the names its helpers use. */
typealias ConnectionPresenter = ConnectionViewModel

typealias MainViewModel = ConnectionViewModel
