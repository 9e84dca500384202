/*
 * Keeps the selected contact's shortcut tiles in step with a config file held on a file server.
 * observeState watches the contact's server-managed flag and config link and picks the local
 * config, the remote one, or the result of ChooseLatestConfig on both. It writes any remote tiles
 * into the three shortcut repositories and reports a RemoteConfigSyncState, with errors turned
 * into a failed state. sync stamps the update time and, for server-managed contacts, uploads the
 * local tiles. An upload serializes the tiles to JSON, pushes the bytes, then registers the
 * returned file id as the user config.
 */
package app.jaltevik.sync

import android.content.Context
import android.widget.Toast
import com.norvivex.flex.features.my_norvivex.data.config.JalteVikConfigMapper
import app.contacts.ContactStore
import app.log.AppLogger
import io.reactivex.Completable
import io.reactivex.Observable
import app.jaltevik.sync.RemoteConfigSync.RemoteConfigSyncState
import app.settings.AppPreferences
import preset.ShortcutRepository
import shortcut2.FeatureShortcutRepository
import app.statusmessage.StatusMessageShortcutRepository
import io.reactivex.disposables.Disposable
import app.sync.FileDownloadUseCase
import usecase.PushBytesToFileServerUseCase
import app.sync.SetConfigUseCase
import utils.showToast
import io.reactivex.internal.operators.completable.CompletableFromCallable
import java.util.Date
import kotlin.text.Charsets

class JalteVikConfigRepository(
    private val userManager: ContactStore,
    private val getStringFileByIdUseCase: FileDownloadUseCase,
    private val pushBytesToFileServerUserCase: PushBytesToFileServerUseCase,
    private val pushUserConfigUseCase: SetConfigUseCase,
    private val mapper: JalteVikConfigMapper,
    private val featureShortcutRepository: FeatureShortcutRepository,
    private val communicationPresetShortcutRepository: ShortcutRepository,
    private val statusMessageShortcutRepository: StatusMessageShortcutRepository,
    private val appContext: Context,
    private val settings: AppPreferences,
) : RemoteConfigSync {

    /**
     * Holds the upload started by the latest server-managed sync call so the next call can dispose
     * it.
     */
    private var subscription: Disposable? = null

    override fun observeState(): Observable<RemoteConfigSyncState> {
        // onErrorReturn ends the stream after the error, so a failure yields one failed state and
        // no later contact changes are tracked.
        return syncConfig()
            .doOnError { AppLogger.error { "Unable to sync JALTEVIK config: ${it.stackTraceToString()}" } }
            .onErrorReturn { RemoteConfigSyncState(success = false, refreshRequired = false) }
    }

    override fun sync() {
        // This per-contact timestamp is read back by getLocalConfig as the local config's
        // updatedAt.
        settings.setConfigUpdated(userManager.getSelected().local_contact_id, Date())

        val managedByServer = userManager.getSelected().isManagedByServer
        AppLogger.verbose { "onLocalConfigChangedByUser jaltevik managedByServer=$managedByServer" }

        if (managedByServer) {
            // Any earlier upload subscription is disposed before being replaced, so the
            // field only ever holds the one started by the latest change.
            subscription?.dispose()
            // checkDiff is true, so when a link already exists the upload is skipped if remote and
            // local tiles match; fromObservable ignores items, so only completion or error reaches
            // the subscriber.
            subscription = Completable.fromObservable(updateRemoteConfigFromLocal(true, userManager.getSelected().getConfigFileLink())).subscribe({}, { AppLogger.error { "Unable to upload JALTEVIK config: ${it.stackTraceToString()}" } })
        }
    }

    private fun syncConfig(): Observable<RemoteConfigSyncState> {
        AppLogger.verbose { "syncConfig jaltevik" }
        // distinctUntilChanged keeps contact updates that leave the pair unchanged from restarting
        // the work; switchMap drops the work for the previous pair.
        return userManager.observeContacts().map { it.isManagedByServer to it.getConfigFileLink() }.distinctUntilChanged()
            .switchMap { (managedByServer, configFileLink) ->
                AppLogger.warning { "mapConfig: managedByServer=$managedByServer, configFileLink=$configFileLink" }
                when {
                    // Server-managed with no link yet: local tiles are uploaded without a diff and
                    // the emitted sentinel maps to refreshRequired false.
                    managedByServer && configFileLink.isNullOrBlank() -> {
                        updateRemoteConfigFromLocal(false, null).map { it to false }
                    }

                    managedByServer && !configFileLink.isNullOrBlank() -> {
                        // zip pairs the nth remote emission with the nth local one, and only the
                        // config part of ChooseLatestConfig's result is kept.
                        Observable.zip(
                            getRemoteConfig(configFileLink),
                            getLocalConfig()
                        ) { remote, local ->
                            ChooseLatestConfig(remote, local).first to true
                        }
                    }

                    // Not server-managed but linked: the remote tiles are applied without reading
                    // local ones.
                    !managedByServer && !configFileLink.isNullOrBlank() -> {
                        getRemoteConfig(configFileLink).map { it to true }
                    }

                    else -> {
                        // No link and not server-managed: nothing is fetched, and the sentinel
                        // leads straight to a success state.
                        Observable.just(USE_LOCAL_CONFIG).map { it to false }
                    }
                }
            }.switchMap { (config, managedByServer) ->
                if (config == USE_LOCAL_CONFIG) {
                    // The sentinel skips saving; the pair's second element, true only in the two
                    // branches that fetch a remote config, becomes refreshRequired.
                    return@switchMap Observable.just(
                        RemoteConfigSyncState(
                            success = true,
                            refreshRequired = managedByServer
                        )
                    )
                }

                AppLogger.warning { "syncFromRemote jaltevik: $config" }

                // Saves the received shortcuts before reporting the sync as done
                CompletableFromCallable { config.saveShortcutsTopic() }
                    .andThen(Observable.just(true))
                    .map { RemoteConfigSyncState(success = true, refreshRequired = managedByServer) }
            }
    }

    private fun getLocalConfig(): Observable<JalteVikConfig> {
        AppLogger.warning { "getLocalConfig" }
        // combineLatest emits once all three repositories have emitted, then on every later
        // change; tiles are ordered feature, communication preset, then status message.
        return Observable.combineLatest(
            featureShortcutRepository.selectorShortcuts().map { mapper.fromActionShortcuts(it) },
            communicationPresetShortcutRepository.observeEntries().map { mapper.fromCommPresetShortcuts(it) },
            statusMessageShortcutRepository.observeShortcuts().map { mapper.fromStatusMessageShortcuts(it) },
        ) { featureShortcuts, commShortcuts, statusShortcuts ->
            val tiles = mutableListOf<Tile>()
            tiles.addAll(featureShortcuts)
            tiles.addAll(commShortcuts)
            tiles.addAll(statusShortcuts)

            // The timestamp is read on each emission, so it reflects the latest value stored by
            // sync.
            JalteVikConfig(
                updatedAt = settings.configUpdated(userManager.getSelected().local_contact_id),
                tiles = tiles,
            )
        }
    }

    private fun getRemoteConfig(configFileLink: String): Observable<JalteVikConfig> {
        // A JSON parse failure in the mapper errors the returned stream.
        return getStringFileByIdUseCase.execute(configFileLink).map { mapper.fromJson(it) }
    }

    private fun updateRemoteConfigFromLocal(
        checkDiff: Boolean,
        configFileLink: String?
    ): Observable<JalteVikConfig> {
        AppLogger.warning { "updateRemoteConfigFromLocal checkDiff=$checkDiff, configFileLink=$configFileLink" }
        // The diff runs only when requested and a link exists; otherwise the local tiles are
        // uploaded unconditionally.
        return (if (checkDiff && !configFileLink.isNullOrBlank()) {
            Observable.zip(
                getRemoteConfig(configFileLink), getLocalConfig()
            ) { remote, local ->
                (remote.tiles == local.tiles) to local
            }.switchMap { (configNotChanged, localConfig) ->
                if (configNotChanged) {
                    // Equal tile lists complete with no item, so neither the upload nor the
                    // success toast happens.
                    Observable.empty()
                } else {
                    // The local config already read for the diff is passed on so getLocalConfig
                    // isn't subscribed a second time.
                    uploadLocalConfig(localConfig).flatMap {
                        // The sentinel is emitted only after the file id has been registered.
                        pushUserConfig(it).andThen(Observable.just(USE_LOCAL_CONFIG))
                    }
                }
            }
        } else {
            uploadLocalConfig().flatMap {
                pushUserConfig(it).andThen(Observable.just(USE_LOCAL_CONFIG))
            }
        })
            .doOnNext {
                AppLogger.warning { "notifySyncSucceed jaltevik" }
                // The success toast fires once per emitted item, meaning once per finished upload
                // and registration.
                showToast(
                    appContext,
                    com.norvivex.flex.ctech.R.string.jaltevik_remote_sync_succeed,
                    Toast.LENGTH_LONG
                )
            }
            .doOnError {
                AppLogger.warning { "notifySyncFailed jaltevik" }
                // After the toast the error still reaches the subscriber: sync logs it and
                // observeState turns it into a failed state.
                showToast(
                    appContext,
                    com.norvivex.flex.ctech.R.string.jaltevik_remote_sync_failed,
                    Toast.LENGTH_LONG
                )
            }
    }

    private fun uploadLocalConfig(
        localConfig: JalteVikConfig? = null,
    ): Observable<String> {
        AppLogger.warning { "uploadLocalConfig localConfigProvided=${localConfig != null}" }
        // Without an argument the live local config is used, so each local change produces new
        // JSON and switchMap drops an unfinished push of older JSON.
        return (localConfig?.let { Observable.just(it) } ?: getLocalConfig())
            .map { mapper.toJson(it) }
            .switchMap { pushBytesToFileServerUserCase.execute(it.toByteArray(Charsets.UTF_8)) }
    }

    /**
     * Puts the config's tiles in place of the stored ones: the feature tiles' selection, the
     * communication preset tiles and the status message tiles of the current user.
     */
    private fun JalteVikConfig.saveShortcutsTopic() {
        val shortcutStore = featureShortcutRepository.shortcutStore
        // Feature shortcuts are removed one user at a time and re-added, while the other two
        // repositories are replaced in one call.
        shortcutStore.removeAllForCurrentUser()
        mapper.toActionShortcuts(this).forEach { shortcutStore.addOrUpdate(it) }
        communicationPresetShortcutRepository.replaceAll(mapper.toCommPresetShortcuts(this))
        statusMessageShortcutRepository.replaceAll(mapper.toStatusMessageShortcuts(this))
    }

    fun pushUserConfig(fileId: String): Completable {
        AppLogger.warning { "updateUserConfig(fileId = $fileId)" }
        return pushUserConfigUseCase.push(SetConfigUseCase.Config.StringConfig(fileId))
    }

    companion object {
        /**
         * Epoch date with no tiles, compared against in syncConfig to mean no remote tiles need
         * saving.
         */
        val USE_LOCAL_CONFIG = JalteVikConfig(Date(0), emptyList())
    }
}
